/*
 * Stores each setting as the only record in its own named record store. The record layout is a UTF
 * header string, always empty here, then an int length, then the payload bytes. A forced write
 * deletes the store first, so a read finds at most one current record. The load methods push the
 * parsed values into static fields elsewhere, falling back to -1 or leaving the field unchanged on
 * failure. The save methods ignore errors.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class RecordStorage {

    private static RecordStorage instance;
 
    /**
     * The instance is created lazily and is not synchronized.
     */
    public static RecordStorage getInstance() {
        if (instance == null) {
            instance = new RecordStorage();
        }
        return instance;
    }

    private RecordStorage() {
    }

    public final String loadServiceConfig() {
        String jsonData = null;
       try {
          byte[] data;
          if ((data = readRecord("xm_service_config", "")) != null) {
             // Config strings are stored as UTF-8, while the user, stock and flag records use the
             // platform default encoding.
             jsonData = new String(data, "UTF-8");
          }
          return jsonData;
       } catch (Exception exception) {
          return null;
       }
    }
 
    public final boolean saveServiceConfig(String data) {
       try {
          return writeRecord("xm_service_config", "", data.getBytes("UTF-8"), true);
       } catch (Exception exception) {
          return false;
       }
    }
 
    public final void saveUser(String userData) {
       try {
          writeRecord("xm_user", "", userData.getBytes(), true);
       } catch (Exception exception) {
       }

    }
 
    public final void loadUser() {
       try {
          byte[] bytes;
          if ((bytes = readRecord("xm_user", "")) != null) {
             AppConfig.appId = new String(bytes);
          }
       } catch (Exception exception) {
       }
 
    }
 
    public final String loadConfig() {
        String response = null;
       try {
          byte[] bytes;
          if ((bytes = readRecord("xm_config", "")) != null) {
        	  response = new String(bytes, "UTF-8");
          }
          return response;
       } catch (Exception exception) {
          return null;
       }
 
    }
 
    public final boolean saveConfig(String config) {
       try {
          return writeRecord("xm_config", "", config.getBytes("UTF-8"), true);
       } catch (Exception exception) {
    	   return false;
       }
 
    }
 
    /**
     * Opening with createIfNecessary true means reading a missing setting creates an empty store
     * and returns null. The first record whose header equals expectedChecksum supplies the
     * payload.
     */
    private static byte[] readRecord(String storeName, String expectedChecksum) {
        boolean found = false;
        RecordStore recordStore = null;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
       try {
          recordStore = RecordStore.openRecordStore(storeName, true);
          RecordEnumeration recordEnumeration = recordStore.enumerateRecords(null, null, true);
          int recordCount = recordEnumeration.numRecords();
 
          for(int index = 0; index < recordCount; ++index) {
             byte[] data = recordStore.getRecord(recordEnumeration.nextRecordId());
             ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
             DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
             if (!dataInputStream.readUTF().equals(expectedChecksum)) {
                continue;
             }
 
             int size = dataInputStream.readInt();
             byte[] buffer = new byte[size];
             dataInputStream.read(buffer);
             byteArrayOutputStream.write(buffer);
             // The found flag is set only after a matching payload has been copied, so a failure
             // before that point returns null.
             found = true;
             dataInputStream.close();
             byteArrayInputStream.close();
             // an empty matching record counts as no data
             if(size == 0){
            	 return null;
             }
             break;
          }
       } catch (Exception e) {
    	   
       } finally {
          try {
             if (recordStore != null) {
                recordStore.closeRecordStore();
             }
          } catch (Exception e) {
          }
       }
 
       if (found) {
          return byteArrayOutputStream.toByteArray();
       } else {
          return null;
       }
    }
 
    private static boolean writeRecord(String storeName, String checksum, byte[] data, boolean force) {
        boolean success = false;
        RecordStore recordStore = null;
       
       try {
          // Deleting the store before adding keeps a single record per store. A missing store on
          // the first save is expected and ignored.
          if (force) {
             try {
                RecordStore.deleteRecordStore(storeName);
             } catch (RecordStoreNotFoundException e) {
             } catch (Exception e) {
                 e.printStackTrace();
             }
          }
 
          recordStore = RecordStore.openRecordStore(storeName, true);
          ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
          DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
          // For the payload "12", the record is 8 bytes: a 2-byte UTF header of length 0, a 4-byte
          // length of 2, and the two payload bytes.
          dataOutputStream.writeUTF(checksum);
          dataOutputStream.writeInt(data.length);
          dataOutputStream.write(data, 0, data.length);
          dataOutputStream.flush();

          dataOutputStream.close();
          byte[] chunk = byteArrayOutputStream.toByteArray();
          recordStore.addRecord(chunk, 0, chunk.length);
          success = true;
       } catch (Exception exception) {
       } finally {
          try {
             if (recordStore != null) {
                recordStore.closeRecordStore();
             }
          } catch (Exception e) {
          }
       }
 
       return success;
    }
 
    public final void loadStock() {
       try {
          byte[] data;
          if ((data = readRecord("xm_stock", "")) != null) {
             // The stored string is handed whole to UiUtils.addTokens for splitting.
             UiUtils.addTokens(new String(data));
          }
       } catch (Exception exception) {
       }
 
    }
 
    public final void loadTtsFlag() {
       try {
          byte[] data;
          if ((data = readRecord("ttsms", "")) != null) {
             String flag = new String(data);
             try {
                // A missing record, an unparsable number or any read failure all give -1.
                MenuManager.selectedModule = Integer.parseInt(flag);
             } catch (Exception exception2) {
                MenuManager.selectedModule = -1;
             }
          } else {
             MenuManager.selectedModule = -1;
          }
       } catch (Exception exception) {
          MenuManager.selectedModule = -1;
       }
 
    }
 
    public final void saveTtsFlag(String data) {
       try {
          writeRecord("ttsms", "", data.getBytes(), true);
       } catch (Exception exception) {
    	   
       }
 
    }
 
    public final void loadScreenFlag() {
       try {
          byte[] data;
          if ((data = readRecord("scrms", "")) != null) {
             String flag = new String(data);
             try {
                // This follows the same -1 fallback rules as loadTtsFlag, applied to selectedSlot.
                MenuManager.selectedSlot = Integer.parseInt(flag);
             } catch (Exception exception2) {
                MenuManager.selectedSlot = -1;
             }
          } else {
             MenuManager.selectedSlot = -1;
          }
       } catch (Exception exception) {
          MenuManager.selectedSlot = -1;
       }
 
    }
 
    public final void saveScreenFlag(String data) {
       try {
          writeRecord("scrms", "", data.getBytes(), true);
       } catch (Exception exception) {
    	   
       }
 
    }
 }
