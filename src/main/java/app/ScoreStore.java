/*
 * Keeps a top-ten high score table in an MIDP record store, where each record is a UTF name
 * followed by an int score. The constructor seeds ten placeholder entries with score 0 if the
 * store is empty. saveScore adds records until there are ten and then overwrites the record
 * findLowestRecordId picks. loadScores reads all records into the static names and scores arrays
 * and sorts them by score, highest first. saveScore, findLowestRecordId and loadScores each open
 * the store by name and close it at the end.
 */
package app;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class ScoreStore {

    /**
     * Holds the most recently opened handle. hasRecords uses the handle the constructor opened.
     */
    private RecordStore store;

    /**
     * High scores table
     */
    public static int[] scores;

    /**
     * Names of highscores
     */
    public static String[] names;

    public ScoreStore(MainMenuCanvas owner) {
        try {
            store = RecordStore.openRecordStore("pkp001243", true);
        } catch (Exception ex) {
        }
        fillDefaults();
    }

    /**
     * Sets the high score table to default values.
     */
    private void fillDefaults() {
        // On a first run this writes "*****1" to "*****10", all with score 0.
        if (!hasRecords()) {
            for (int i = 1; i <= 10; i++) {
                saveScore("*****" + i, 0);
            }
        }
    }

    /**
     * Returns true if the RecordStore has at least one record.
     */
    private boolean hasRecords() {
        try {
            // An empty store returns false. A store error also counts as empty, which makes
            // fillDefaults write the defaults.
            if (store.getNumRecords() <= 0)
                return false;
        } catch (RecordStoreException ex) {
            System.out.println(ex);
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Stores the specified score; once the table holds ten records, the
     * record with the lowest score is replaced.
     */
    public final void saveScore(String userName, int score) {
        try {
            store = RecordStore.openRecordStore("pkp001243", true);
            DataOutputStream dstream;
            ByteArrayOutputStream astream = new ByteArrayOutputStream();
            dstream = new DataOutputStream(astream);
            dstream.writeUTF(userName);
            dstream.writeInt(score);
            dstream.flush();
            byte[] record = astream.toByteArray();
            // Below ten records the new record is added. At ten, it overwrites the record
            // findLowestRecordId returns.
            if (store.getNumRecords() < 10) {
                store.addRecord(record, 0, record.length);
            } else {
                int lowestScoreRecordId = findLowestRecordId();
                store = RecordStore.openRecordStore("pkp001243", true); // closed by findLowestRecordId
                store.setRecord(lowestScoreRecordId, record, 0, record.length);
            }
            astream.reset();
            astream.close();
            dstream.close();
            store.closeRecordStore();
        } catch (Exception ex) {
            System.out.println("Problen in Write Score DB=" + ex);
        }
    }

    /**
     * Finds and returns a record with the lowest score in the high score table.
     */
    private int findLowestRecordId() {
        // Because the test is <=, the last record enumerated wins when several share the lowest
        // score. lowestId stays 0 if no record could be read.
        int lowestScore = 147483647;
        int lowestId = 0;
        try {
            DataInputStream stream;
            store = RecordStore.openRecordStore("pkp001243", true);
            // There is no filter and no comparator, so records come in the enumeration's own
            // order.
            RecordEnumeration enumeration = store.enumerateRecords(null, null,
                    true);

            while (enumeration.hasNextElement()) {
                int recordId = enumeration.nextRecordId();
                byte[] rb = store.getRecord(recordId);
                ByteArrayInputStream bais = new ByteArrayInputStream(rb);
                stream = new DataInputStream(bais);
                String username = stream.readUTF();
                int score = stream.readInt();
                System.out.println("UserName = " + username);
                if (score <= lowestScore) {
                    lowestScore = score;
                    lowestId = recordId;
                }
            }
            store.closeRecordStore();
        } catch (Exception ex) {
            System.out.println("line no 272" + ex);
            ex.printStackTrace();
        }
        return lowestId;
    }

    /**
     * Loads the scores to the static tables.
     */
    public final void loadScores() {
        try {
            store = RecordStore.openRecordStore("pkp001243", true);
            // Records are read directly by ids 1 to the record count. The code here only adds and
            // overwrites records, so the ids stay contiguous from 1.
            int recordId = 1;
            DataInputStream stream;
            // One 100-byte buffer is reused for every record, and bais.reset rewinds the stream to
            // its start before the next record is read. Each record has to fit in 100 bytes: a
            // 2-byte length, the name bytes and a 4-byte int.
            byte[] rb = new byte[100];
            ByteArrayInputStream bais = new ByteArrayInputStream(rb);
            stream = new DataInputStream(bais);

            scores = new int[store.getNumRecords()];
            names = new String[store.getNumRecords()];

            while (recordId <= store.getNumRecords()) {
                store.getRecord(recordId, rb, 0);
                names[recordId - 1] = stream.readUTF();
                scores[recordId - 1] = stream.readInt();
                bais.reset();
                recordId++;
            }
            // An exchange sort over the first ten entries puts the highest score first, and each
            // name moves with its score. For example, scores 5, 9, 0 become 9, 5, 0.
            for (int i = 0; i < 9; i++) {
                for (int j = i + 1; j < 10; j++) {
                    if (scores[i] < scores[j]) {
                        int temp = scores[i];
                        String name = names[i];
                        scores[i] = scores[j];
                        names[i] = names[j];
                        scores[j] = temp;
                        names[j] = name;
                    }
                }
            }
            bais.close();
            stream.close();
            store.closeRecordStore();
        } catch (Exception ex) {
            System.out.println("Problen in Read Score DB=" + ex);
        }
    }
}
