/*
 * Reads the "data" object and its "item" array from a JSON object and reads each item by
 * index, keeping both for callers. A missing object or key leaves them null, and a JsonException
 * is printed, not thrown.
 */
package unnamed;

import java.util.Vector;

public final class ProvinceListParser  {

	public JsonArray  provinces;// "item" array
	public JsonObject dataObject;		// "data" object

	public ProvinceListParser(JsonObject jsonObject) {
		new Vector();
		try {
			if (jsonObject != null && jsonObject.has("data")) {
				dataObject = jsonObject.getObject("data");
				
				if (dataObject != null && dataObject.has("item")) {
					provinces = dataObject.getArray("item");
					int size = provinces.size();
					System.out.println("Number of tinhthanh: " + size);

					for (int i=0; i<size; i++) {
						provinces.getObject(i);
					}
				}
			}
		} catch (JsonException e) {
			System.out.println("ERROR parsing JSON Object");
			e.printStackTrace();
		}
	}
}
