/*
 * Adapts an Android SQLiteProgram to the androidx SupportSQLiteProgram interface by forwarding
 * every bind, clearBindings and close call unchanged. It holds no state beyond that reference, so
 * index rules, value handling and errors all come from the underlying program.
 */
package sqlite;

import android.database.sqlite.SQLiteProgram;

import androidx.sqlite.db.SupportSQLiteProgram;

class SqliteProgramWrapper implements SupportSQLiteProgram {
    /**
     * Set once in the constructor; the statement subclass passes its own statement here, so
     * binding and execution act on one object.
     */
    private final SQLiteProgram program;

    SqliteProgramWrapper(SQLiteProgram program) {
        this.program = program;
    }

    @Override
    public void bindNull(int index) {
        program.bindNull(index);
    }

    @Override
    public void bindString(int index, String value) {
        program.bindString(index, value);
    }

    @Override
    public void bindDouble(int index, double value) {
        program.bindDouble(index, value);
    }

    @Override
    public void bindLong(int index, long value) {
        program.bindLong(index, value);
    }

    @Override
    public void close() {
        program.close();
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        program.bindBlob(index, value);
    }

    @Override
    public void clearBindings() {
        program.clearBindings();
    }
}
