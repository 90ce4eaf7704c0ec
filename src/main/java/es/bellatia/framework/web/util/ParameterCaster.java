package es.bellatia.framework.web.util;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

/** Contiene metodos de clase para facilitar la captura de parametros en una 
* peticion web. Basicamente permite obtener el valor de un parametro y realizar
* un casting de este al tipo de datos apropiado, sin necesidad de parsear con
* codigo repetitivo.
*/

public class ParameterCaster
{
	/** Obtiene el valor de un parametro en formato String **/
	static public String getStringParameter(ServletRequest request, String paramName)
	{
		// When the name carries several values only the first is returned, and null when the
		// parameter is absent.
		return request.getParameter(paramName);
	}

	/** Obtiene el valor de un parametro en formato int **/
	static public int getIntParameter(ServletRequest request, String paramName)
	{
		String param = request.getParameter(paramName);
		// Absent, non-numeric and out-of-range values all give 0, so a caller cannot tell them
		// from a real "0". For example "12a", " 5" (parseInt does not trim) and "3000000000" all
		// give 0.
		if (param == null) return 0;
		
		try
		{
			return Integer.parseInt(param);
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}
	
		/** Obtiene el valor de un parametro en formato long **/
	static public long getLongParameter(ServletRequest request, String paramName)
	{
		String param = request.getParameter(paramName);
		// Same rule as the int version, over the long range, so "9223372036854775808" gives 0.
		if (param == null) return 0;
		
		try
		{
			return Long.parseLong(param);
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	/** Obtiene el valor de un parametro en formato float **/
	static public float getFloatParameter(ServletRequest request, String paramName)
	{
		String param = request.getParameter(paramName);
		// parseFloat trims surrounding whitespace and accepts forms such as "1e3", "NaN" and
		// "Infinity". So " 2.5 " gives 2.5, while a decimal comma as in "1,5" gives 0.0.
		if (param == null) return (float)0.0;
		
		try
		{
			return Float.parseFloat(param);
		}
		catch (NumberFormatException e)
		{
			return (float)0.0;
		}
	}

	/** Obtiene el valor de un parametro en formato double **/
	static public double getDoubleParameter(ServletRequest request, String paramName)
	{
		String param = request.getParameter(paramName);
		// Same parsing rules as the float version. "1,5" gives 0.0 and "1e-3" gives 0.001.
		if (param == null) return 0.0;
		
		try
		{
			return Double.parseDouble(param);
		}
		catch (NumberFormatException e)
		{
			return 0.0;
		}
	}

	/** Obtiene el valor de un parametro en formato byte **/
	static public byte getByteParameter(ServletRequest request, String paramName)
	{
		String param = request.getParameter(paramName);
		// Values outside -128..127 fail to parse and give 0, for example "200".
		if (param == null) return 0;
		
		try
		{
			return Byte.parseByte(param);
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	/** Obtiene el valor de un parametro en formato boolean **/
	static public boolean getBooleanParameter(ServletRequest request, String paramName)
	{
		String param = request.getParameter(paramName);
		// Boolean.valueOf never throws. Only "true" in any letter case gives true, and "1", "yes"
		// or "si" give false.
		if (param == null) return false;
		
		try
		{
			return Boolean.valueOf(param).booleanValue();
		}
		catch (RuntimeException e)
		{
			return false;
		}
	}

	/** Obtiene el valor de una lista de parametros de un mismo nombre y los
		devuelve en una tabla de Strings
	**/
	static public String[] getStringArrayParameter(ServletRequest request, String paramName)
	{
		// Returns the container's array directly, or null when the parameter is absent.
		return request.getParameterValues(paramName);
	}

	/** Obtiene el valor de una lista de parametros de un mismo nombre y los
		devuelve en una tabla de ints. Si alguno es no es Integer, devuelve null
	**/
	static public int[] getIntArrayParameter(ServletRequest request, String paramName)
	{
		String[] param = request.getParameterValues(paramName);
		// A single unparseable element discards the whole array: {"1","x"} gives null, the same
		// result as an absent parameter.
		if (param == null) return null;
		
		try
		{
			int[] result = new int[param.length];
			for (int i = 0; i < result.length; i++)
			{
				result[i] = Integer.parseInt(param[i]);
			}
			
			return result;
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}

	/** Obtiene el valor de una lista de parametros de un mismo nombre y los
		devuelve en una tabla de longs. Si alguno es no es long, devuelve null
	**/
	static public long[] getLongArrayParameter(ServletRequest request, String paramName)
	{
		String[] param = request.getParameterValues(paramName);
		// {"5","9223372036854775808"} gives null because the second value exceeds the long range.
		if (param == null) return null;
		
		try
		{
			long[] result = new long[param.length];
			for (int i = 0; i < result.length; i++)
			{
				result[i] = Long.parseLong(param[i]);
			}
			
			return result;
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}

	/** Obtiene el valor de una lista de parametros de un mismo nombre y los
		devuelve en una tabla de floats. Si alguno es no es float, devuelve null
	**/
	static public float[] getFloatArrayParameter(ServletRequest request, String paramName)
	{
		String[] param = request.getParameterValues(paramName);
		// {"1.5","1,5"} gives null because of the decimal comma in the second value.
		if (param == null) return null;
		
		try
		{
			float[] result = new float[param.length];
			for (int i = 0; i < result.length; i++)
			{
				result[i] = Float.parseFloat(param[i]);
			}
			
			return result;
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}

	/** Obtiene el valor de una lista de parametros de un mismo nombre y los
		devuelve en una tabla de doubles. Si alguno es no es double, devuelve null
	**/
	static public double[] getDoubleArrayParameter(ServletRequest request, String paramName)
	{
		String[] param = request.getParameterValues(paramName);
		if (param == null) return null;
		
		try
		{
			double[] result = new double[param.length];
			for (int i = 0; i < result.length; i++)
			{
				result[i] = Double.parseDouble(param[i]);
			}
			
			return result;
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}

	/** Obtiene el valor de una lista de parametros de un mismo nombre y los
		devuelve en una tabla de bytes. Si alguno es no es byte, devuelve null
	**/
	static public byte[] getByteArrayParameter(ServletRequest request, String paramName)
	{
		String[] param = request.getParameterValues(paramName);
		// {"1","300"} gives null because 300 is outside the byte range.
		if (param == null) return null;
		
		try
		{
			byte[] result = new byte[param.length];
			for (int i = 0; i < result.length; i++)
			{
				result[i] = Byte.parseByte(param[i]);
			}
			
			return result;
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}
	
	/** Obtiene el valor de una lista de parametros de un mismo nombre y los
		devuelve en una tabla de booleans. Si alguno es no es boolean, devuelve 
		null
	**/
	static public boolean[] getBooleanArrayParameter(ServletRequest request, String paramName)
	{
		String[] param = request.getParameterValues(paramName);
		// For a present parameter the result is never null. Unrecognised values such as "yes"
		// become false instead of discarding the array.
		if (param == null) return null;
		
		try
		{
			boolean[] result = new boolean[param.length];
			for (int i = 0; i < result.length; i++)
			{
				result[i] = Boolean.valueOf(param[i]).booleanValue();
			}
			
			return result;
		}
		catch (RuntimeException e)
		{
			return null;
		}
	}

	/** Recoge el parametro paramOrigin y lo almacena en el ambito de request
	bajo paramDest **/
	static public String[] getStringArrayParameter(ServletRequest request, String paramOrigin, String paramDest)
	{
		String[] param = request.getParameterValues(paramOrigin);
		// When the parameter is absent nothing is stored under paramDest, so any attribute already
		// there stays unchanged.
		if (param == null) return null;
		
		String[] value = getStringArrayParameter(request, paramOrigin);
		request.setAttribute(paramDest, value);
		
		return value;
	}
	
	/** Recoge el parametro paramOrigin y lo almacena en el ambito de request
	bajo paramDest **/
	static public int[] getIntArrayParameter(ServletRequest request, String paramOrigin, String paramDest)
	{
		String[] param = request.getParameterValues(paramOrigin);
		if (param == null) return null;
		
		int[] value = getIntArrayParameter(request, paramOrigin);
		// If any element fails to parse, value is null, and setAttribute with a null value removes
		// paramDest from the request.
		request.setAttribute(paramDest, value);
		
		return value;
	}
	
	/** Recoge el parametro paramOrigin y lo almacena en el ambito de request
	bajo paramDest **/
	static public long[] getLongArrayParameter(ServletRequest request, String paramOrigin, String paramDest)
	{
		String[] param = request.getParameterValues(paramOrigin);
		if (param == null) return null;
		
		long[] value = getLongArrayParameter(request, paramOrigin);
		request.setAttribute(paramDest, value);
		
		return value;
	}
	
	/** Recoge el parametro paramOrigin y lo almacena en el ambito de request
	bajo paramDest **/
	static public float[] getFloatArrayParameter(ServletRequest request, String paramOrigin, String paramDest)
	{
		String[] param = request.getParameterValues(paramOrigin);
		if (param == null) return null;
		
		float[] value = getFloatArrayParameter(request, paramOrigin);
		request.setAttribute(paramDest, value);
		
		return value;
	}
	
	/** Recoge el parametro paramOrigin y lo almacena en el ambito de request
	bajo paramDest **/
	static public double[] getDoubleArrayParameter(ServletRequest request, String paramOrigin, String paramDest)
	{
		String[] param = request.getParameterValues(paramOrigin);
		if (param == null) return null;
		
		double[] value = getDoubleArrayParameter(request, paramOrigin);
		request.setAttribute(paramDest, value);
		
		return value;
	}
	
	/** Recoge el parametro paramOrigin y lo almacena en el ambito de request
	bajo paramDest **/
	static public byte[] getByteArrayParameter(ServletRequest request, String paramOrigin, String paramDest)
	{
		String[] param = request.getParameterValues(paramOrigin);
		if (param == null) return null;
		
		byte[] value = getByteArrayParameter(request, paramOrigin);
		request.setAttribute(paramDest, value);
		
		return value;
	}
	
	/** Recoge el parametro paramOrigin y lo almacena en el ambito de request
	bajo paramDest **/
	static public boolean[] getBooleanArrayParameter(ServletRequest request, String paramOrigin, String paramDest)
	{
		String[] param = request.getParameterValues(paramOrigin);
		if (param == null) return null;
		
		boolean[] value = getBooleanArrayParameter(request, paramOrigin);
		request.setAttribute(paramDest, value);
		
		return value;
	}
	
	/** Recoge el parametro paramOrigin y lo almacena en el ambito de request
	bajo paramDest **/
	static public String getStringParameter(ServletRequest request, String paramOrigin, String paramDest)
	{
		String[] param = request.getParameterValues(paramOrigin);
		if (param == null) return null;
		
		// Stores and returns only the first value, even when several are sent.
		String value = getStringParameter(request, paramOrigin);
		request.setAttribute(paramDest, value);
		
		return value;
	}
	
	/** Recoge el parametro paramOrigin y lo almacena en el ambito de request
	bajo paramDest **/
	static public int getIntParameter(ServletRequest request, String paramOrigin, String paramDest)
	{
		String param = request.getParameter(paramOrigin);
		// A present but unparseable value is stored as Integer 0, whereas an absent one stores
		// nothing.
		if (param == null) return 0;
		int value = getIntParameter(request, paramOrigin);
		request.setAttribute(paramDest, new Integer(value));
		
		return value;
	}
	
	/** Recoge el parametro paramOrigin y lo almacena en el ambito de request
	bajo paramDest **/
	static public float getFloatParameter(ServletRequest request, String paramOrigin, String paramDest)
	{
		String param = request.getParameter(paramOrigin);
		if (param == null) return (float)0.0;
		
		float value = getFloatParameter(request, paramOrigin);
		// "1,5" stores Float 0.0 under paramDest, not an absent attribute.
		request.setAttribute(paramDest, new Float(value));
		
		return value;
	}
	
	/** Recoge el parametro paramOrigin y lo almacena en el ambito de request
	bajo paramDest **/
	static public double getDoubleParameter(ServletRequest request, String paramOrigin, String paramDest)
	{
		String param = request.getParameter(paramOrigin);
		if (param == null) return 0.0;
		
		double value = getDoubleParameter(request, paramOrigin);
		request.setAttribute(paramDest, new Double(value));
		
		return value;
	}
	
	/** Recoge el parametro paramOrigin y lo almacena en el ambito de request
	bajo paramDest **/
	static public byte getByteParameter(ServletRequest request, String paramOrigin, String paramDest)
	{
		String param = request.getParameter(paramOrigin);
		if (param == null) return 0;
		
		byte value = getByteParameter(request, paramOrigin);
		request.setAttribute(paramDest, new Byte(value));
		
		return value;
	}
	
	/** Recoge el parametro paramOrigin y lo almacena en el ambito de request
	bajo paramDest **/
	static public boolean getBooleanParameter(ServletRequest request, String paramOrigin, String paramDest)
	{
		String param = request.getParameter(paramOrigin);
		if (param == null) return false;
		
		boolean value = getBooleanParameter(request, paramOrigin);
		// Any present value is stored, so "yes" stores Boolean.FALSE.
		request.setAttribute(paramDest, new Boolean(value));
		
		return value;
	}
	
	/** Recoge el parametro paramOrigin y lo almacena en el ambito de request
	bajo paramDest **/
	static public long getLongParameter(HttpServletRequest request, String paramOrigin, String paramDest)
	{
		// This overload takes HttpServletRequest, while the others accept any ServletRequest.
		String param = request.getParameter(paramOrigin);
		if (param == null) return 0;
		
		long value = getLongParameter(request, paramOrigin);
		request.setAttribute(paramDest, new Long(value));
		
		return value;
	}
}
