package es.telvelor.db.mysql;

import es.telvelor.common.report.Reporter;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

/**
 * Opens a JDBC connection on construction; a failure to connect is thrown.
 */
public class Connector{

	// En adelante se declaran las variables miembros de la aplicación
	private String driverName= "com.mysql.jdbc.Driver";
	public Connection con = null;
	private String currentDB;

	public Connector(){
		try {
			// Loads the MySQL driver class so DriverManager can find it.
			Class.forName(driverName);
		} 
		catch (ClassNotFoundException e) {
			System.out.print(e.toString());
		}
		this.loadConnection(ConnSettings.getUrl(), ConnSettings.getUser(), ConnSettings.getPass(), "utf-8");
	}
	
	public Connector(String url, String user, String password, String encoding){
		try {
			Class.forName(driverName);
		} 
		catch (ClassNotFoundException e) {
			System.out.print(e.toString());
		}
		this.loadConnection(url, user, password, encoding);
	}


	public void loadConnection(String url, String user, String password, String encoding){
		try {
			Properties props = new Properties();
			props.put("user", user);
			props.put("password", password);
			props.put("characterEncoding", encoding);
			// Encoding goes as the characterEncoding connection property, e.g. "utf-8" from the
			// default constructor.
			con = DriverManager.getConnection(url, props);
			Reporter.report("Connection created successfully...");
		}
		catch (SQLException e){
			throw new IllegalStateException(e);
		}
	}

	public String getCurrentDB(){
		return this.currentDB;
	}

	public void closeConnection(){
		try{
			con.close();
			Reporter.report("Connection closed Successfully...");
		}
		catch(Exception e)
		{System.out.println(e.toString());}
	}

	public void loadDB(String dbname) throws SQLException{
		Statement stmt =con.createStatement();
		try{
			// Identifier is backtick-quoted so the name cannot end the statement; currentDB is set
			// only if USE succeeds, and a failure is thrown.
			stmt.execute("USE "+quoteIdentifier(dbname));
			this.currentDB = dbname;
		}finally{
			stmt.close();
		}
	}

	//read all tablesNames from current DB
	public Set<String> readTablesNames() throws SQLException{
		// Uses the database chosen by loadDB; before that currentDB is null.
		return this.readTablesNames(this.currentDB);
		
	}
	
	public Set<String> readTablesNames(String database) throws SQLException{
		Set<String> all_tables = new HashSet<String>();		
		Statement stmt=con.createStatement();
		try{
			stmt.execute("USE "+quoteIdentifier(database));
			DatabaseMetaData dbmd = con.getMetaData();
			String[] types = {"TABLE"};
			// The database name is passed as the catalog; column 3 of getTables is the table name.
			ResultSet rs1 = dbmd.getTables(database, null, "%", types);
			while(rs1.next()){
				String tableName = rs1.getString(3);
				all_tables.add(tableName);
			}
			rs1.close();
		}finally{
			stmt.close();
		}
        return all_tables;
	}
	
	// wraps a database name in backticks so it cannot inject further SQL
	private static String quoteIdentifier(String name){
		// Doubles embedded backticks, e.g. a`b becomes `a``b`; a null name becomes `null`.
		return "`" + String.valueOf(name).replace("`", "``") + "`";
	}
	
	public void queryToTable(String query){
		
	}
	
	

	public static void main(String[] args) throws SQLException {
		System.out.println("Copyright 2004, J.Q.Sample");
		System.out.println("Τζέιμς_Κλερκ_Μάξγουελ");

		Connector connector = new Connector();
		connector.loadDB("wikiUTF_es");
		for(String tb : connector.readTablesNames())
			System.out.println(tb);
		connector.closeConnection();
	}
}
