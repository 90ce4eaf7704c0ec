/*
 * Starts the example web application and checks the log for the logging setup, the component
 * configuration and creation messages, and the startup message. It also checks the LOGGING_XMLCONF
 * parameter and that the launcher counts six components. Stopping the application must then log
 * the shutdown message.
 */
package es.bellatia.framework.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import es.bellatia.framework.ExampleSupport;
import es.bellatia.framework.core.configuration.FrameworkConfigurator;
import es.bellatia.framework.core.initialization.FrameworkLauncher;

import org.junit.Test;

/** Job: the framework starts with the example web application and stops with it. */
public class StartupTest
{
	@Test
	public void startsAndStopsWithTheWebApplication() throws Exception
	{
		ExampleSupport.start();
		assertTrue(ExampleSupport.logged("Se ha configurado correctamente el sistema de logging con el fichero xml"));
		assertEquals("/WEB-INF/log4j.xml", FrameworkConfigurator.getConfigurator().getParameters().get("LOGGING_XMLCONF"));
		// Either configuration message is accepted, since one of the two may be logged.
		assertTrue(ExampleSupport.logged("Configurado es.bellatia") || ExampleSupport.logged("Configurado Counter Factory"));
		assertTrue(ExampleSupport.logged("Creado "));
		// Exactly six components are counted after startup.
		assertEquals(6, FrameworkLauncher.getLauncher().countComponents());
		assertTrue(ExampleSupport.logged("Arranque de BellatiaFramework"));

		ExampleSupport.stop();
		assertTrue(ExampleSupport.logged("Bellatia Framework preparandose para apagarse"));
	}
}
