// Stand-in for SQLibrary's SQLCore: a thin layer over JDBC, with sqlite-jdbc for SQLite and
// the MariaDB driver for MySQL mode.
package com.alta189.sqlLibrary.SQL;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class SQLCore {
	public enum SQLMode {
		MySQL, SQLite
	}

	private final Connection connection;

	/**
	 * @param url
	 *            jdbc:sqlite:FILE, or jdbc:mariadb://HOST:PORT/DATABASE
	 */
	public SQLCore(String url, String user, String password) throws SQLException {
		connection = DriverManager.getConnection(url, user, password);
	}

	public boolean checkTable(String table) throws SQLException {
		try (ResultSet tables = connection.getMetaData().getTables(connection.getCatalog(), null, table, null)) {
			return tables.next();
		}
	}

	public ResultSet query(String sql) throws SQLException {
		return connection.createStatement().executeQuery(sql);
	}

	public void update(String sql) throws SQLException {
		try (Statement statement = connection.createStatement()) {
			statement.executeUpdate(sql);
		}
	}

	public void close() {
		try {
			connection.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
