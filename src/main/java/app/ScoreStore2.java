/*
 * Keeps two RMS record stores, a main one and a preferences one, and seeds each with a default
 * record while it is empty. The constructor opens both stores, creating them if absent, then
 * checks their record counts and calls the matching write method for any empty store. Each write
 * method reopens its store, serialises values with DataOutputStream, overwrites the last
 * enumerated record or adds a first one, then closes the store. If an open fails, the field stays
 * null, and the resulting exception in the count check is absorbed by the constructor's second try
 * block.
 */
package app;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class ScoreStore2 {

    private RecordStore mainStore;
    private RecordStore prefStore;

    public ScoreStore2(QuizCanvas hsc) {
        try {
            mainStore = RecordStore.openRecordStore("p001243", true);
            prefStore = RecordStore.openRecordStore("pr0001243", true);
        } catch (Exception e) {
        }
        try {
            if (!hasMainRecords()) {
                writeMain(1);
            }
            if (!hasPrefRecords()) {
                writePrefs(false, 1);
            }
        } catch (Exception e) {
        }
    }

    private boolean hasPrefRecords() {
        try {
            int numRecs = prefStore.getNumRecords();
            // A store whose count cannot be read is treated as empty, which leads to seeding.
            if (numRecs <= 0) {
                return false;
            } else {
                return true;
            }

        } catch (RecordStoreException e) {

            System.out.println(e);
            e.printStackTrace();

            return false;
        }
    }

    private void writePrefs(boolean sfx, int largeFont) {
        try {
            // Reopened here so that this method's closeRecordStore call pairs with an open of its
            // own.
            prefStore = RecordStore.openRecordStore("pr0001243", true);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream add = new DataOutputStream(baos);

            // The record layout is a boolean followed by an int, so any reader must read them in
            // that order.
            add.writeBoolean(false);
            add.writeInt(1);
            add.flush();
            byte[] data = baos.toByteArray();
            if (prefStore.getNumRecords() > 0) {
                // The loop keeps the last id the enumeration returns, and setRecord overwrites
                // that record; id stays 1 only if the enumeration yields nothing.
                RecordEnumeration re = prefStore.enumerateRecords(null, null, true);
                int id = 1;
                while (re.hasNextElement()) {
                    id = re.nextRecordId();
                }
                prefStore.setRecord(id, data, 0, data.length);
            } else {
                prefStore.addRecord(data, 0, data.length);
            }
            baos.reset();
            baos.close();
            add.close();
            prefStore.closeRecordStore();
        } catch (Exception e) {
            System.out.println("Problen in Write Score DB=" + e);
        }
    }

    private boolean hasMainRecords() {
        try {
            int numRecs = mainStore.getNumRecords();
            if (numRecs <= 0) {
                return false;
            } else {
                return true;
            }

        } catch (RecordStoreException e) {

            System.out.println(e);
            e.printStackTrace();

            return false;
        }
    }

    private void writeMain(int score) {
        try {
            mainStore = RecordStore.openRecordStore("p001243", true);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream add = new DataOutputStream(baos);

            // The main record holds a single int.
            add.writeInt(1);
            add.flush();
            byte[] data = baos.toByteArray();
            if (mainStore.getNumRecords() > 0) {
                RecordEnumeration re = mainStore.enumerateRecords(null, null, true);
                int id = 1;
                while (re.hasNextElement()) {
                    id = re.nextRecordId();
                }
                mainStore.setRecord(id, data, 0, data.length);
            } else {
                mainStore.addRecord(data, 0, data.length);
            }
            baos.reset();
            baos.close();
            add.close();
            mainStore.closeRecordStore();
        } catch (Exception e) {
            System.out.println("Problen in Write Score DB=" + e);
        }
    }
}
