// Stand-in for the host app's table registry: keeps the tables each provider authority serves.
package com.alibaba.wireless.db;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBRegistry {

    private static final Map<String, List<TableDefinition>> sTables = new HashMap<String, List<TableDefinition>>();

    public static synchronized void registerTable(TableDefinition table, String authority) {
        List<TableDefinition> tables = sTables.get(authority);
        if (tables == null) {
            tables = new ArrayList<TableDefinition>();
            sTables.put(authority, tables);
        }
        tables.add(table);
    }

    /**
     * A copy of the tables registered for the authority, in registration order.
     */
    static synchronized List<TableDefinition> getTables(String authority) {
        List<TableDefinition> tables = sTables.get(authority);
        return tables == null ? new ArrayList<TableDefinition>() : new ArrayList<TableDefinition>(tables);
    }
}
