/*
 * Jackson-bound entry of a job's download list, holding the "db" and "grid" archive URLs.
 * GiaasHelper picks one of the two by image type.
 */
package oracle.gridhome.resthelper.giaas;

import com.fasterxml.jackson.annotation.JsonProperty;

class Download {
    @JsonProperty("db")
    String m_db;

    @JsonProperty("grid")
    String m_grid;

    public String getDb() {
        return m_db;
    }

    public void setDb(String db) {
        this.m_db = db;
    }

    public String getGrid() {
        return m_grid;
    }

    public void setGrid(String grid) {
        this.m_grid = grid;
    }
}
