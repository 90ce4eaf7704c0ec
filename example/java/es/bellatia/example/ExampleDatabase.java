package es.bellatia.example;

import es.bellatia.framework.core.exceptions.BellatiaSystemException;

import java.sql.Connection;
import java.sql.DriverManager;

import javax.servlet.ServletContext;

/**
 * The example's H2 database, in memory, created from WEB-INF/db/example.sql on first use.
 */
public class ExampleDatabase
{
	public static Connection connect(ServletContext context)
	{
		try
		{
			String script = context.getRealPath("/WEB-INF/db/example.sql").replace('\\', '/');
			return DriverManager.getConnection("jdbc:h2:mem:example;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM '" + script + "'");
		}
		catch (Exception e)
		{
			throw new BellatiaSystemException(e, "Conectando con la base de datos del ejemplo", "");
		}
	}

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
