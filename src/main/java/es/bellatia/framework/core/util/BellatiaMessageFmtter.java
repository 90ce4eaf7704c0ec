package es.bellatia.framework.core.util;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Utilidades para componer mensajes del framework: trazas de excepciones
 * con un formato comun y sustitucion de parametros {0}, {1}... en textos
 * como las consultas SQL de BellatiaDAOHelper.
 */
public class BellatiaMessageFmtter
{
	/**
	 * Registra la excepcion a nivel ERROR con el texto del llamante, la clase
	 * y el mensaje de la excepcion y su traza.
	 */
	public static void logException(Logger logger, Exception e, String msg)
	{
		log(logger, Level.ERROR, e, msg);
	}

	/**
	 * Registra la excepcion a nivel WARN, con el mismo formato que logException.
	 */
	public static void logWarnException(Logger logger, Exception e, String msg)
	{
		log(logger, Level.WARN, e, msg);
	}

	private static void log(Logger logger, Level level, Exception e, String msg)
	{
		logger.log(level, msg + ". Excepcion de tipo: " + e.getClass().getName()
			+ " con mensaje: " + e.getMessage(), e);
	}

	/**
	 * Sustituye cada {i} del patron por el texto del elemento i de args. Las
	 * comillas del patron se respetan tal cual, ya que es texto SQL.
	 * @return el texto compuesto, o null si el patron es null.
	 */
	public static String format(String pattern, Object[] args)
	{
		if (pattern == null)
			return pattern;
		StringBuffer res = new StringBuffer(pattern);
		for (int i = 0; i < args.length; i++)
		{
			String key = "{" + i + "}";
			String value = String.valueOf(args[i]);
			for (int pos = res.indexOf(key); pos >= 0; pos = res.indexOf(key, pos + value.length()))
				res.replace(pos, pos + key.length(), value);
		}
		return res.toString();
	}
}
