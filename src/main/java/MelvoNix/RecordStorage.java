package MelvoNix;

import javax.microedition.rms.RecordStore;

/**
 * One string value kept in a RecordStore of its own name, in its first record.
 */
public final class RecordStorage {

    /**
     * Returns the stored string, or "" when nothing is stored or the store cannot be read.
     */
    public static String read(String name) {
        // Any error is printed and reads as "", the same as a value never stored.
        String value = "";
        try {
            RecordStore store = RecordStore.openRecordStore(name, true);
            // The value always lives in record 1, because the first record added to a new store
            // gets id 1.
            byte[] data = store.getNumRecords() > 0 ? store.getRecord(1) : null;
            // An empty record reads back as null.
            if (data != null) {
                value = new String(data);
            }
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static void write(String name, String value) {
        try {
            RecordStore store = RecordStore.openRecordStore(name, true);
            byte[] data = value.getBytes();
            // Once the record exists it is replaced in place, so the store keeps a single record.
            if (store.getNumRecords() > 0) {
                store.setRecord(1, data, 0, data.length);
            } else {
                store.addRecord(data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
