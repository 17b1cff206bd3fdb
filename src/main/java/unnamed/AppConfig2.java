/*
 * Holds one process-wide DataNode that is filled once, when the class is initialized, from the
 * resource "/mobile_config.dic". getValue reads its keys from that node.
 */
package unnamed;

import java.util.Random;

public final class AppConfig2
{
    public static DataNode config;
    
    public static DataNode getConfig()
    throws Exception
    {
        return config;
    }
    
    public static String getValue(String key)
    {
        return config.getValue(key);
    }
    
    static
    {
        new Random(System.currentTimeMillis());
        config = new DataNode();
        try
        {
			System.out.println("start read config");
			// A load failure is only printed, so config stays the DataNode created above and
			// getValue still has a non-null target.
			config.load("/mobile_config.dic", null, 10);
			System.out.println("abc");
        }
        catch (Exception e)
        {
			e.printStackTrace();
        }
    }
}
