// Stand-in for the ActiveAndroid ORM (not served): a query over one model's table.
package com.activeandroid.query;

import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

public class From {
    private final Class<? extends Model> table;
    private final List<String> args = new ArrayList<>();
    private String where;
    private String orderBy;

    From(Class<? extends Model> table) {
        this.table = table;
    }

    public From where(String clause, Object... values) {
        where = where == null ? clause : "(" + where + ") AND (" + clause + ")";
        for (Object value : values) {
            // A Boolean argument becomes "true" or "false" here, unlike ActiveAndroid, which
            // passes it as 1 or 0.
            args.add(String.valueOf(value));
        }
        return this;
    }

    public From orderBy(String order) {
        orderBy = order;
        return this;
    }

    public <T extends Model> List<T> execute() {
        return Model.query(table, where, args.toArray(new String[0]), orderBy, null);
    }

    public <T extends Model> T executeSingle() {
        List<T> rows = Model.query(table, where, args.toArray(new String[0]), orderBy, "1");
        return rows.isEmpty() ? null : rows.get(0);
    }
}
