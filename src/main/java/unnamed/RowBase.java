/*
 * Abstract list row: subclasses implement painting and the onEnter hook.
 */
package unnamed;

public abstract class RowBase extends Component {
   public RowBase() {
   }

   public abstract void paint(GraphicsWrapper g, boolean hasFocus);

   public abstract void onEnter();
}
