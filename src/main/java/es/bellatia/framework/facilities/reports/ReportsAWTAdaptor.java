/*
 * At launch, switches the JVM's AWT setup to the PJA toolkit and graphics environment so later
 * report rendering uses them. create first sets font and toolkit system properties, then builds
 * the PJA environment by reflection and writes it into GraphicsEnvironment's private cached
 * instance, replacing any environment created earlier. Failures are only logged, so create always
 * returns normally; destroy does nothing.
 */
package es.bellatia.framework.facilities.reports;

import es.bellatia.framework.core.initialization.Launchable;

import java.awt.GraphicsEnvironment;
import java.lang.reflect.Field;

import org.apache.log4j.Logger;

public class ReportsAWTAdaptor implements Launchable{
        protected final static Logger logger = Logger.getLogger(ReportsAWTAdaptor.class);

        public void create(){

            System.setProperty("java2d.font.usePlatformFont","false");
            String home = System.getProperty("java.home");
            String path_separator = System.getProperty("file.separator");
            // Points font lookup at lib/fonts under the running JRE home, e.g. a home of /opt/jre
            // with "/" as separator gives /opt/jre/lib/fonts.
            System.setProperty("java.awt.fonts",(new StringBuffer()).append(home).append(path_separator).append("lib").
                                                           append(path_separator).append("fonts").toString());

            System.setProperty("awt.toolkit","com.eteks.awt.PJAToolkit");
            System.setProperty("java.awt.graphicsenv","com.eteks.java2d.PJAGraphicsEnvironment");
            try{
                GraphicsEnvironment ge = (GraphicsEnvironment) Class.forName("com.eteks.java2d.PJAGraphicsEnvironment").newInstance();
                // sustituye el entorno grafico local ya creado por el de PJA
                Field field = GraphicsEnvironment.class.getDeclaredField("localEnv");
                field.setAccessible(true);
                // localEnv is static, so the target argument is ignored and the value applies
                // JVM-wide.
                field.set(GraphicsEnvironment.class, ge);
            }catch(Exception e){
                logger.error(new StringBuffer().append("Capturada excepcion ")
                                               .append(e.getClass().getName())
                                               .append(", con mensaje: ")
                                               .append(e.getLocalizedMessage())
                                               .append(" preparando entorno para reports. Es posible que se produzca ")
                                               .append("un error al solicitar un report").toString());
            }

        }

        public void destroy(){
        }

        /**
         * Returns a fresh adaptor on each call; it holds no state.
         */
        public static ReportsAWTAdaptor newInstance(){
          return new ReportsAWTAdaptor();
        }

  }
