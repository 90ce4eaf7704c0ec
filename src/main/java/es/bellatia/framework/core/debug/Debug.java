/*
 * Static assertion, precondition, warning and trace helpers that report through log4j instead of
 * throwing. Every public method first returns when its compile-time flag is off. The Object-based
 * and origin-less overloads then funnel into a Class-based primary, which logs to the logger named
 * debugPrefix plus that class name, with Debug itself as the default origin. A failed check or
 * prec logs at ERROR with a fresh CheckException or PreconditionException attached only for its
 * stack trace, so nothing reaches the caller. Any exception raised while reporting is caught and
 * printed to System.err.
 */
package es.bellatia.framework.core.debug;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

public class Debug {
	/**
	 * Shown in brackets in the default messages, giving for example "Check failed[FRAMEWORK PA]:
	 * null reference found".
	 */
	private static String name = "FRAMEWORK PA";

	/**
	 * Compile-time switches; each guarded method returns at once when its flag is false.
	 */
	public static final boolean precs = true;
	public static final boolean checks = true;
	public static final boolean warnings = true;
	public static final boolean traces = true;
	/**
	 * Loggers are named "debug." plus the reporting class name, e.g. "debug.es.bellatia.Foo", so
	 * levels can be set per class.
	 */
	public static final String debugPrefix = "debug.";
	public static final boolean evidences = true;
	
	static {
		// Runs once, when Debug is first loaded, and attaches a console appender to the root
		// logger so reports appear without any other log4j setup.
		BasicConfigurator.configure();
	}

	/********* ASERTOS **********/

	// PRIMARIO
	public static final void check(Class clase, boolean expr, String msg ) {
		if (!checks)
			return;
		// The exception is built only to carry a stack trace into the log and is not thrown, so
		// execution continues past a failed check.
		if (!expr)
			try {
				Logger.getLogger(debugPrefix+clase.getName()).error(msg, new CheckException(msg));
			}
			catch (Exception e) { System.err.println("No se puede depurar aserto ("+msg+") debido a excepcion: "+e);}
	}

	// SECUNDARIO
	public static final void check(boolean expr, String msg ) {
		if (!checks)
			return;
		// Default origin when no class is given.
		check(Debug.class, expr, msg);
	}

	// SECUNDARIO
	public static final void check(Object mensajero, boolean expr, String msg ) {
		if (!checks)
			return;
		try {
			// A null mensajero makes getClass throw NullPointerException, which the catch prints
			// to System.err instead of logging the check.
			check(mensajero.getClass(), expr, msg);
		}
		catch (Exception e) { System.err.println("No se puede depurar aserto ("+msg+") debido a excepcion: "+e);}
	}

	// SECUNDARIO
	public static final void check(Class clase, boolean expr) {
		if (!checks)
			return;
		check(clase, expr,"Check failed["+name+"]: invoked method should be fixed");
	}

	// SECUNDARIO
	public static final void check(boolean expr) {
		if (!checks)
			return;
		check(Debug.class, expr);
	}

	// TERCIARIO : hace lo mismo que el anterior
	public static final void check(Object mensajero, boolean expr) {
		if (!checks)
			return;
		try {
			check(mensajero.getClass(), expr);
		}
		catch (Exception e) { System.err.println("No se puede depurar aserto debido a Excepcion "+e); }
	}

	// PRIMARIO
	public static final void check(Class clase, Object referencia) {
		if (!checks)
			return;
		// Overload choice follows the static argument type: a String argument selects check(Class,
		// String), which also rejects blank text, while any other reference gets only this null
		// test.
		check(clase, referencia != null, "Check failed["+name+"]: null reference found");
	}

	// SECUNDARIO
	public static final void check(Object referencia) {
		if (!checks)
			return;
		check(Debug.class, referencia);
	}

	// TERCIARIO
	public static final void check(Object mensajero, Object referencia) {
		if (!checks)
			return;
		try {
			check(mensajero.getClass(), referencia);
		}
		catch (Exception e) { System.err.println("No se puede depurar aserto debido a Excepcion "+e); }
	}

		
	// PRIMARIO
	public static final void check(Class clase, String s) {
		if (!checks)
			return;
		try {
			// Null or whitespace-only text fails: "  " trims to "" with length 0, so the condition
			// is false and the error is logged.
			check(clase, !(s==null || s.trim().length()<=0) , "Check failed["+name+"]: Empty String");
		}
		catch (Exception e) { System.err.println("No se puede depurar aserto debido a Excepcion "+e); }
	}

	// SECUNDARIO 
	public static final void check(String s) {
		if (!checks)
			return;
		check(Debug.class, s);
	}

	// TERCIARIO 
	public static final void check(Object o, String s) {
		if (!checks)
			return;
		try {
			check(o.getClass(), s);
		}
		catch (Exception e) { System.err.println("No se puede depurar aserto debido a Excepcion "+e); }
	}


	/********* P R E C O N D I C I O N E S **********/	

	// PRIMARIO
	public static final void prec(Class clase, boolean expr, String msg ) {
		if (!precs)
			return;
		if (!expr)
			try {
				// Same mechanism as check, but the attached PreconditionException lets failed
				// preconditions be told apart from failed assertions in the log.
				Logger.getLogger(debugPrefix+clase.getName()).error(msg, new PreconditionException(msg));
			}
			catch (Exception e) { System.err.println("No se puede depurar precondicion ("+msg+") debido a excepcion: "+e); }
	}

	// SECUNDARIO
	public static final void prec(boolean expr, String msg ) {
		if (!precs)
			return;
		prec(Debug.class, expr, msg);
	}

	// TERCIARIO	
	public static final void prec(Object mensajero, boolean expr, String msg ) {
		if (!precs)
			return;
		try {
			prec(mensajero.getClass(), expr, msg);
		}
		catch (Exception e) { System.err.println("No se puede depurar precondicion ("+msg+") debido a excepcion: "+e); }
	}

	
	/* PRECS de parametro de metodo "no nulo" */
	// PRIMARIO
	public static final void prec(Class clase, Object parameter) {
		if (!precs)
			return;
		prec(clase, parameter!=null, "Precondition failed["+name+"]: null parameter");
	}

	// SECUNDARIO
	public static final void prec(Object parameter) {
		if (!precs)
			return;
		prec(Debug.class, parameter);
	}


	// TERCIARIO
	public static final void prec(Object mensajero, Object parameter) {
		if (!precs)
			return;
		try {
			prec(mensajero.getClass(), parameter);
		}
		catch (Exception e) { System.err.println("No se puede depurar precondicion debido a excepcion: "+e); }
	}

	// TERCARIO 2
	public static final void prec(Class clase, Object parameter, String msg) {
		// This method has no precs guard of its own, because the delegate prec(Class, boolean,
		// String) applies it. An argument whose static type is String resolves instead to
		// prec(Class, String, String), which also rejects blank text.
		prec(clase, parameter!=null, msg);
	}

	// TERCIARIO 3
	public static final void prec(Object mensajero, Object parameter, String msg) {
		try {
			prec(mensajero.getClass(), parameter, msg);
		}
		catch (Exception e) { System.err.println("No se puede depurar precondicion ("+msg+") debido a excepcion: "+e); }
	}

	
	/* PRECS de parametro de metodo "de String no vacío" */
	// PRIMARIO
	public static final void prec(Class clase, String s) {
		if (!precs)
			return;
		try {
			prec(clase, !(s==null || s.trim().length()<=0) , "Precondition failed["+name+"]: empty string parameter");
		}
		catch (Exception e) { System.err.println("No se puede depurar precondicion debido a excepcion: "+e); }
	}
	
	// SECUNDARIO 
	public static final void prec(String s) {
		if (!precs)
			return;
		prec(Debug.class, s);
	}
	
	// TERCIARIO 
	public static final void prec(Object mensajero, String s) {
		if (!precs)
			return;
		try {
			prec(mensajero.getClass(), s);
		}
		catch (Exception e) { System.err.println("No se puede depurar precondicion debido a excepcion: "+e); }
	}

	
	// TERCARIO 2
	public static final void prec(Class clase, String parameter, String msg) {
		if (!precs)
			return;
		try {
			// Same blank-text rule as prec(Class, String), but the caller's message is reported.
			prec(clase, !(parameter==null || parameter.trim().length()<=0), msg);
		}
		catch (Exception e) { System.err.println("No se puede depurar precondicion ("+msg+") debido a excepcion: "+e); }
	}

	// TERCIARIO 3
	public static final void prec(String s, String msg) {
		if (!precs)
			return;
		prec(Debug.class, s, msg);
	}
	
	// TERCIARIO 4
	public static final void prec(Object mensajero, String parameter, String msg) {
		if (!precs)
			return;
		try {
			prec(mensajero.getClass(), parameter, msg);
		}
		catch (Exception e) { System.err.println("No se puede depurar precondicion ("+msg+") debido a excepcion: "+e); }
	}



	/********* AVISOS **********/	

	public static final void warning(Class clase, String msg) {
		if (!warnings)
			return;
		try {
			Logger log = Logger.getLogger(debugPrefix+clase.getName()); 
			// The WARN level is tested first, so a logger set above WARN skips the call entirely.
			if (log.isEnabledFor(Priority.WARN))
				log.warn(msg);
		}
		catch (Exception e) { 
			System.err.println("No se puede depurar warning ("+msg+") debido a excepcion: "+e);
		}
	}

	public static final void warning(String msg) {
		if (!warnings)
			return;
		warning(Debug.class, msg);
	}
	
	public static final void warning(Object mensajero, String msg) {
		if (!warnings)
			return;
		try {
			warning(mensajero.getClass(), msg);
		}
		catch (Exception e) { System.err.println("No se puede depurar warning ("+msg+") debido a excepcion: "+e); }
	}
	
	/********* TRAZAS  **********/	

	public static final void trace(Class clase, String msg) {
		if (!traces)
			return;
		try {
			Logger log = Logger.getLogger(debugPrefix + clase.getName()); 
			// Traces go out at DEBUG, so they appear only where the class logger, or an ancestor
			// in the log4j hierarchy, allows DEBUG.
			if (log.isDebugEnabled())
				log.debug(msg);
		}
		catch (Exception e) { System.err.println("No se puede trazar ("+msg+") debido a excepcion: "+e);}
	}

	public static final void trace(String msg) {
		if (!traces)
			return;
		trace(Debug.class, msg);
	}
	
	public static final void trace(Object mensajero, String msg) {
		if (!traces)
			return;
		try {
			trace(mensajero.getClass(), msg);
		}
		catch (Exception e) { System.err.println("No se puede trazar ("+msg+") debido a excepcion: "+e); }
	}

		
	public static final void evidence(String msg) {
		if (!evidences)
			return;
		try {
			// Evidence uses one fixed logger named EVIDENCE at INFO, not the per-class debug
			// prefix, so its level and appenders are configured independently.
			Logger log = Logger.getLogger("EVIDENCE");
			log.info(msg);
		}
		catch (Exception e) { System.err.println("No se puede trazar evidencia ("+msg+") debido a excepcion: "+e); }
	}
		
	public static final void evidence(String msg, Exception e) {
		if (!evidences)
			return;
		try {
			Logger log = Logger.getLogger("EVIDENCE");
			// The exception is attached so that its stack trace is logged along with the message.
			log.info(msg, e);
		}
		catch (java.lang.Exception ee) { System.err.println("No se puede trazar evidencia("+msg+") debido a excepcion: "+ee); }
	}
}
