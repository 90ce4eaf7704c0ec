/*
 * Opens connections to an in-memory H2 database named example and reads its provincias table into
 * a JasperReports data source. H2 runs WEB-INF/db/example.sql as each connection opens. The
 * methods share no state beyond the database itself. provinces opens and closes its own
 * connection, while a caller of connect owns the connection it gets and closes it through close.
 * Every failure is rethrown as BellatiaSystemException.
 */
package es.bellatia.example;

import es.bellatia.framework.core.exceptions.BellatiaSystemException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;

/**
 * The example's H2 database, in memory, created from WEB-INF/db/example.sql on first use.
 */
public class ExampleDatabase
{
	public static Connection connect(ServletContext context)
	{
		try
		{
			// getRealPath may return backslashes, which become slashes so the path can sit inside
			// the quoted RUNSCRIPT clause of the URL.
			String script = context.getRealPath("/WEB-INF/db/example.sql").replace('\\', '/');
			// DB_CLOSE_DELAY=-1 keeps the in-memory data alive after the last connection closes,
			// so it outlives each call.
			return DriverManager.getConnection("jdbc:h2:mem:example;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM '" + script + "'");
		}
		catch (Exception e)
		{
			throw new BellatiaSystemException(e, "Conectando con la base de datos del ejemplo", "");
		}
	}

	/** The provinces with at least min inhabitants, as rows for a report. */
	public static JRDataSource provinces(ServletContext context, int min)
	{
		Connection cn = connect(context);
		try
		{
			// min is bound as a parameter, and rows come back in codigo order.
			PreparedStatement ps = cn.prepareStatement("SELECT codigo, nombre, habitantes FROM provincias WHERE habitantes >= ? ORDER BY codigo");
			ps.setInt(1, min);
			ResultSet rs = ps.executeQuery();
			List rows = new ArrayList();
			while (rs.next())
			{
				Map row = new HashMap();
				row.put("codigo", rs.getString(1));
				row.put("nombre", rs.getString(2));
				// A SQL NULL count reads as 0 through getInt.
				row.put("habitantes", Integer.valueOf(rs.getInt(3)));
				rows.add(row);
			}
			// Every row is copied into maps before the finally closes the connection, so the data
			// source does not depend on it.
			return new JRMapCollectionDataSource(rows);
		}
		catch (Exception e)
		{
			throw new BellatiaSystemException(e, "Leyendo las provincias del ejemplo", "");
		}
		finally
		{
			close(cn);
		}
	}

	/**
	 * A failing close is rethrown rather than ignored; in provinces it runs in finally, so such an
	 * exception replaces the result or any earlier exception.
	 */
	public static void close(Connection cn)
	{
		try
		{
			cn.close();
		}
		catch (Exception e)
		{
			throw new BellatiaSystemException(e, "Cerrando la conexion con la base de datos del ejemplo", "");
		}
	}
}
