package es.bellatia.framework.core.util;

import java.io.File;

/**
 * Utilidades generales del framework.
 */
public class BellatiaUtils
{
	/**
	 * Normaliza una ruta de fichero (por ejemplo la que devuelve getRealPath):
	 * usa el separador del sistema y elimina separadores repetidos.
	 * @return la ruta normalizada, o null si la ruta es null.
	 */
	public static String normalizePath(String path)
	{
		if (path == null)
			return null;
		String res = path.replace('\\', '/').replaceAll("/{2,}", "/");
		return res.replace('/', File.separatorChar);
	}
}
