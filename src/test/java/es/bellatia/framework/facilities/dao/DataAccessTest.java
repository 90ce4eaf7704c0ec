/*
 * Tests the data access helpers against in-memory H2 databases, each created from the example's
 * SQL script. Every test connects under its own database name, so rows inserted, renamed or
 * deleted by one test never reach another. The tests cover the key/label table DAO and its
 * PropertyBean values, named SQL with structural and bound parameters, MySQL- and Oracle-style
 * sequences, and a properties file read as beans.
 */
package es.bellatia.framework.facilities.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import es.bellatia.framework.core.vo.PropertyBean;
import es.bellatia.framework.facilities.dao.providers.PropertyBeansProvider;
import es.bellatia.framework.facilities.dao.sequence.MySQLSequenceGenerator;
import es.bellatia.framework.facilities.dao.sequence.OracleSequenceGenerator;
import es.bellatia.framework.facilities.dao.sequence.SequenceException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

/** Jobs of the data access issue, on the example's H2 database. */
public class DataAccessTest
{
	/**
	 * MODE makes H2 accept MySQL or Oracle syntax. INIT runs the example script whenever a
	 * connection is opened. Without DB_CLOSE_DELAY, the in-memory database lasts only while a
	 * connection to it stays open.
	 */
	static Connection connect(String name, String mode) throws Exception
	{
		return DriverManager.getConnection("jdbc:h2:mem:" + name + ";MODE=" + mode
			+ ";INIT=RUNSCRIPT FROM 'example/webapp/WEB-INF/db/example.sql'");
	}

	@Test
	public void propertiesTable() throws Exception
	{
		// Reads table provincias with key column codigo and label column nombre. The script leaves
		// five rows, and the first one returned is 15 / A Coruna.
		PropertiesTableDAO dao = new PropertiesTableDAO(connect("props", "MySQL"), "provincias", "codigo", "nombre");
		List all = dao.getAllProperties();
		assertEquals(5, all.size());
		assertEquals(new PropertyBean("15", "A Coruna"), all.get(0));
		// equal by value, a null one included, and equal beans hash alike; the XML is escaped
		assertFalse(all.get(0).equals(new PropertyBean(null, "A Coruna")));
		assertTrue(new PropertyBean(null, "a").equals(new PropertyBean(null, "b")));
		assertEquals(1, new HashSet(Arrays.asList(new PropertyBean("15", "a"), new PropertyBean("15", "b"))).size());
		assertEquals("<property value=\"R&amp;D\">&lt;I+D&gt;</property>", new PropertyBean("R&D", "<I+D>").toXML());
		assertEquals("Lugo", dao.findProperty("27").getLabel());
		// An unknown key still returns a bean, but its label is null.
		assertNull(dao.findProperty("99").getLabel());
		assertEquals("Ourense", dao.getProperties().getProperty("32"));

		// An insert, update and delete round trip leaves the five original rows.
		dao.insertProperty("01", "Alava");
		dao.updateProperty("01", "Araba");
		assertEquals("Araba", dao.findProperty("01").getLabel());
		dao.deleteProperty("01");
		assertEquals(5, dao.getAllProperties().size());
		// The iterator's argument array selects the row by key, so "27" gives Lugo.
		assertEquals("Lugo", ((PropertyBean) dao.getReportIterator(new Object[] {"27"}).next()).getLabel());
		// Emptying the table comes last because it destroys the data the earlier checks read.
		dao.deleteAllProperties();
		assertTrue(dao.getAllProperties().isEmpty());
	}

	@Test
	public void namedSqlWithStructuralAndBoundParameters() throws Exception
	{
		Connection cn = connect("helper", "MySQL");
		// The helper loads named queries tied to the given class. String.class has none, so its
		// constructor fails further down.
		BellatiaDAOHelper helper = new BellatiaDAOHelper(DataAccessTest.class);
		// composeQuery fills in only the structural parameter (the table name) and leaves ? for
		// the bound value. With 1000000 bound, only provinces 15 and 33 qualify.
		assertEquals("SELECT codigo, nombre FROM provincias WHERE habitantes > ? ORDER BY codigo",
			helper.composeQuery("provincesFrom", new Object[] {"provincias"}));
		ResultSet rs = helper.executeQuery("provincesFrom", new Object[] {"provincias"}, new Object[] {Integer.valueOf(1000000)}, cn);
		List codes = new ArrayList();
		while (rs.next())
			codes.add(rs.getString(1));
		assertEquals("[15, 33]", codes.toString());

		// "rename" binds two values and changes exactly one row. Passing a single value fails with
		// BellatiaSQLException.
		assertEquals(1, helper.executeUpdate("rename", null, new Object[] {"Coruna", "15"}, cn));
		assertEquals("Coruna", new PropertiesTableDAO(cn, "provincias", "codigo", "nombre").findProperty("15").getLabel());
		try
		{
			helper.executeUpdate("rename", null, new Object[] {"x"}, cn);
			fail("a missing parameter must fail");
		}
		catch (BellatiaSQLException e)
		{
		}
		try
		{
			new BellatiaDAOHelper(String.class);
			fail("no queries file");
		}
		catch (BellatiaDAOException e)
		{
		}
	}

	@Test
	public void mySqlSequenceGivesSuccessiveValues() throws Exception
	{
		Connection cn = connect("mysql", "MySQL");
		MySQLSequenceGenerator seq = new MySQLSequenceGenerator(cn, "EXPEDIENTE");
		// Ids come back as strings, starting at "1" and going up by one per call.
		assertEquals("1", seq.generateId());
		assertEquals("2", seq.generateId());
		assertEquals("3", seq.generateId());
		try
		{
			// An unknown sequence name fails when an id is generated, not when the generator is
			// built.
			new MySQLSequenceGenerator(cn, "NONE").generateId();
			fail("unknown sequence");
		}
		catch (SequenceException e)
		{
		}
	}

	@Test
	public void oracleSequenceGivesSuccessiveValues() throws Exception
	{
		OracleSequenceGenerator seq = new OracleSequenceGenerator(connect("oracle", "Oracle"), "seq_documento");
		// The Oracle-mode sequence gives "100" and then "101".
		assertEquals("100", seq.generateId());
		assertEquals("101", seq.generateId());
	}

	@Test
	public void propertiesFileBecomesBeans() throws Exception
	{
		// The file's values become the labels: "Lugo" is present and its key "27" is not.
		PropertyBeansProvider provider = new PropertyBeansProvider("src/test/resources/provinces.properties");
		List labels = new ArrayList();
		for (Iterator it = provider.getReportIterator(null); it.hasNext();)
			labels.add(((PropertyBean) it.next()).getLabel());
		assertEquals(2, labels.size());
		assertTrue(labels.contains("Lugo"));
		assertFalse(labels.contains("27"));
	}
}
