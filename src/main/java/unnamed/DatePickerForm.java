/*
 * Shows a phone form with a date field preset to now and reports the chosen date back to a Screen.
 * show records the Screen to notify and makes the form current; commandAction then sends the date,
 * formatted as day-month-year, under an event name chosen by target. Afterwards the display always
 * returns to the app canvas.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public final class DatePickerForm extends Form implements CommandListener {
	private DateField dateField;
	public Command selectCommand;
	public Command cancelCommand;
	private Screen listener;
	/**
	 * "from" and "to" pick their own event names; any other value, including the default "", sends
	 * "okdate".
	 */
	public String target;
	/**
	 * Sent as a string next to the date in the "okdate" event.
	 */
	public int index;

	public DatePickerForm(String title) {
		super(title);
		target = "";
		selectCommand = new Command("Chon", Command.OK, 2);
		cancelCommand = new Command("Huy", Command.CANCEL, 1);

		dateField = new DateField("Bam phim giua de thay doi", DateField.DATE);
		dateField.setDate(Calendar.getInstance().getTime());

		append(dateField);

		addCommand(selectCommand);
		addCommand(cancelCommand);
		setCommandListener(this);
	}

	public final void setDateFromString(String txt) {
		// Replaces the current date that the constructor preset.
		dateField.setDate(new Date(GeneralUtils.dateToMillis(txt)));
	}

	public final void show(Screen screen) {
		// commandAction reports to the Screen stored here, so show must be called before any
		// command arrives.
		listener = screen;
		Display.getDisplay(AppThread.instance.midlet).setCurrent(this);
	}

	public final void commandAction(Command c, Displayable d) {
		// Any command other than cancel counts as a confirmed choice.
		if (c != cancelCommand)
		{
			if (target.equals("from")) {
				listener.onAction("okfrom", new Object[] { formatDate(dateField
						.getDate()) });
			} else if (target.equals("to")) {
				listener.onAction("okto", new Object[] { formatDate(dateField
						.getDate()) });
			} else {
				listener.onAction("okdate", new Object[] {
						formatDate(dateField.getDate()), index + "" });
			}
		}
		// The display returns to the canvas after both confirm and cancel.
		Display.getDisplay(AppThread.instance.midlet)
				.setCurrent(AppThread.instance.canvas);
	}

	 /**
	  * Pads day and month to two digits; Calendar months start at 0, hence the +1, so day 5 and
	  * month index 2 give "05-03-" followed by the year.
	  */
	 private static String formatDate(Date d) {
	 Calendar c = Calendar.getInstance();
	 c.setTime(d);
	 int year = c.get(Calendar.YEAR);
	 int month = c.get(Calendar.MONTH)+1;
	 int day = c.get(Calendar.DAY_OF_MONTH);
	 StringBuffer sb = new StringBuffer();
	 sb.append(day < 10 ? "0" : "").append(day).append("-")
	 .append(month < 10 ? "0" : "").append(month).append("-")
	 .append(year < 10 ? "0" : "").append(year);
	 return sb.toString();
	 }
}
