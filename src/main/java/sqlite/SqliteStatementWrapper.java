/*
 * Extends the program adapter so an Android SQLiteStatement can serve as an androidx
 * SupportSQLiteStatement: binding is inherited, while the five execution calls forward directly to
 * the statement.
 */
package sqlite;

import android.database.sqlite.SQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

class SqliteStatementWrapper extends SqliteProgramWrapper implements SupportSQLiteStatement {
    /**
     * The same object the superclass holds, kept here with its narrower type so the execution
     * methods need no cast.
     */
    private final SQLiteStatement statement;

    SqliteStatementWrapper(SQLiteStatement statement) {
        super(statement);
        this.statement = statement;
    }

    @Override
    public int executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }

    @Override
    public long executeInsert() {
        return statement.executeInsert();
    }

    @Override
    public void execute() {
        statement.execute();
    }

    @Override
    public long simpleQueryForLong() {
        return statement.simpleQueryForLong();
    }

    @Override
    public String simpleQueryForString() {
        return statement.simpleQueryForString();
    }
}
