package es.bellatia.framework.facilities.genericXMLService.connection;

import XML_generico.ConexionXML;
import XML_generico.Servicio;
import XML_generico.Traza;

import com.Ostermiller.util.Base64;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.log4j.Logger;

/**
* Esta clase es la encargada de dar los servicios necesarios para la realización de conexiones xml.
* Es una clase que extiende de ConexionXML, provista en el paquete XML_generico.
*/
public class FrameworkConnectionXML extends ConexionXML{

    static Logger logger = Logger.getLogger(FrameworkConnectionXML.class);
    private String codif = "ISO-8859-1";
    private String var_post = "xmldoc_in";
	private boolean validacion = false;
    private String fichero_dtd = "";
    private Servicio envio = null;
    private Servicio respuesta = null;

	public FrameworkConnectionXML(){
	}

    public FrameworkConnectionXML(String u){
        super(u);
    }

		/**
			Este metodo establece la codificacion a utilizar en
			los interfaces de peticion y respuesta. Por defecto
			tiene el valor "ISO-8859-1".
			@param c tipo de codificacion, por ejemplo Cp437.
		**/
           public void setCodificacion(String c){
	            codif = c;
	   }

		/**
			Retorna la codificacion establecida
		**/
           public String getCodificacion(){
	            return codif;
	   }

		/**
			Establece que variable va a representar el contenido
			del xml de peticion, por defecto "xmldoc_in". Habitualmente
			depende de las necesidades de la aplicacion con la que
			se quiere trabajar.
			@param vp variable de peticion
		**/
           public void setVarPost(String vp){
	            var_post = vp;
	   }

		/**
			Retorna la variable establecida en la peticion
		**/
           public String getVarPost(){
	            return var_post;
	   }

			/**
				Establece si se desea validar los interfaces de peticion
				y respuesta. Por defecto se encuentra establecida a false.
				@param validacion valor bolleano para validar
			**/
           public void setValidacion(boolean validacion){
		        this.validacion = validacion;
	   }

			/**
				Recupera el valor de validacion
			**/
           public boolean getValidacion(){
		        return validacion;
	   }

			/**
				Permite situar el fichero dtd que sera el patron de validacion.
			**/
           public void sustituyeFicheroDTD(String fichero){
	            fichero_dtd = fichero;
	   }

			/**
				Permite recuperar el fichero dtd que sirve de patron de
				validacion.
			**/
           public String getFicheroDTD(){
	            return fichero_dtd;
	   }

		/**
			Permite establecer el servicio objeto de la peticion.
			@param s Objeto Servicio objeto de peticion.
		**/
           public void setServicioEnvio(Servicio s){
	            envio = s;
	            // The service takes the encoding current at this call, so setCodificacion must
	            // come before this; s must not be null.
	            envio.setCodificacion(codif);
	   }

			/**
				Permite recuperar el servicio establecido como peticion.
			**/
           public Servicio getServicioEnvio(){
	            return envio;
	   }

			/**
				Permite recuperar la respuesta establecida despues del
				envio del objeto de peticion.
			**/
           public Servicio getServicioRespuesta(){
	            return respuesta;
	   }

		// elimina todo lo que preceda al tag <SERVICIO> en el mensaje
		private String noheadXML(String xml){
		    // The search runs on an upper-cased copy, so "<servicio" and "<Servicio" also match,
		    // e.g. "<?xml version='1.0'?><servicio>..." becomes "<servicio>...".
		    int index = xml.toUpperCase().indexOf("<SERVICIO");
		    if(index == -1){
			    logger.debug("XML NO VALIDO. EL XML RECIBIDO NO TIENE TAG <SERVICIO>. Se ha devuelto el mismo XML, tengalo en cuenta.");
			    return xml;
		    }

		    // The index found in the upper-cased copy is applied to the original text, keeping its
		    // case.
		    return xml.substring(index);
		}

    	/**
	   		Este metodo envia la peticion y recibe la respuesta. La devolucion
	   		contiene el codigo de error correspondiente.
	   		Excepto el contenido definido como Servicio para el envio, el resto
	   		de valores (codificacion, validacion, etc) deben ser establecidos
	   		por el uasuario.
    	**/
           public int enviar(){
        	    return enviar(null);
	   }

          /**
	   		Este metodo envia la peticion a una URL definida por el
	   		usuario y recibe la respuesta. La devolucion
	   		contiene el codigo de error correspondiente. Si la URL es
	   		https establece a true el modo seguro.
	   		Excepto el contenido definido como Servicio para el envio, el resto
	   		de valores (codificacion, validacion, etc) deben ser establecidos
	   		por el uasuario.
    	**/
           public int enviar(String u){

              	int resultado = -1;
		        String streamResponse = "";
		        URL url;
                if(u == null){
                        url = super.url;
                }else{
                        try{
		                	 url = new URL (u);
                             // Once segura is true the send below always returns -1; this method
                             // never sets it back to false, so later calls on this instance also
                             // return -1.
                             if(u.indexOf("https://") != -1){
                                 super.segura = true; // forzar error
                             }
                         }catch(MalformedURLException mue){
                             // Only a malformed URL given here ends the call; a null u reuses the
                             // inherited url.
                             logger.error(Traza.formateaTraza("ERR",envio,mue.toString()));
                             return -1;
                         }
                }

		     logger.debug("Se ha iniciado el proceso de envio de xml a la direccion: "
				   			+url.toExternalForm());

			 logger.info(Traza.formateaTraza("INF",envio));

             logger.debug("Es conexion segura? = "+super.segura);

                if(!super.segura){

		       	  HttpURLConnection httpCon;
		 try{
		       	  httpCon = (HttpURLConnection)url.openConnection();

				  httpCon.setDoOutput(true);
				  httpCon.setRequestMethod("POST");

				  if(super.usuario != null){ // existe usuario que debe autorizarse

				      logger.debug("Usando autorizacion. Usuario = "+super.usuario);
					  // Basic credentials are "usuario:password" in Base64, e.g. "ana:x" is sent
					  // as "Basic YW5hOng=".
					  httpCon.setRequestProperty("Authorization","Basic "+Base64.encode(super.usuario+":"+super.password));

				      logger.debug("Autorizacion fijada");
				   }

				  logger.debug("Conectando....................");
		          // The request body is written in codif, the same encoding later used to read the
		          // response.
		          PrintWriter pw = new PrintWriter(new OutputStreamWriter(
							httpCon.getOutputStream(),codif));

				  if(var_post != null){  // se debe usar variable
		             // The XML follows "=" as returned by getXML, e.g. "xmldoc_in=<SERVICIO>...".
		             pw.print(var_post+"="+envio.getXML());
				  }else{  // se envia directamente
					 // With no variable the body is the bare XML plus a line terminator.
					 pw.println(envio.getXML());
				  }

				  logger.debug("Mensaje de peticion: \n"+envio.getXML());

	              // Closing the writer finishes the body; getResponseCode then sends the request
	              // and waits.
	              pw.close();
			      resultado = httpCon.getResponseCode();
				  logger.debug("Codigo de respuesta recibido : "+resultado);

				  // getContentLength is -1 when the server sends no Content-Length header, so such
				  // responses are also rejected here with -1.
				  if(httpCon.getContentLength() <= 0){ // el mensaje llega vacio
					  throw new Exception("Respuesta recibida vacia. No se puede continuar");
				  }
		 }catch (IOException ioe){  // captura de errores

		 	  logger.error(Traza.formateaTraza("ERR",envio,ioe.toString()));
		 	  logger.error("Error en libreria XML_generico (1): "+ioe.getMessage());
			  return -1;

		 }catch (Exception e){

		                            logger.error(Traza.formateaTraza("ERR",envio,e.toString()));
			                        logger.error("Error en libreria XML_generico (2): "+e.getMessage());
				                    return -1;
         }

           // lectura del mensaje de respuesta
           try{
						BufferedReader br = new BufferedReader(new InputStreamReader(
								httpCon.getInputStream(),codif));
					    String linea;

		      	   		linea = br.readLine();

		  				// A single leading blank line is skipped; lines are joined with no
		  				// separator between them.
		  				if(linea.equals("")){
		      	     		 linea = br.readLine();
						}

						streamResponse = linea;

		      	   		while((linea = br.readLine()) != null){
							streamResponse += linea;

		      	  		}

		      	   		br.close();

				        logger.debug("Respuesta capturada con exito");
           }catch (Exception e){
		 	  logger.error(Traza.formateaTraza("ERR",envio,e.toString()));
		 	  logger.error("Error en libreria XML_generico (3): "+e.getMessage());
			  return -1;
           }

           // se procede con el xml de repuesta
		      	logger.debug("Se ha obtenido con exito el mensaje de respuesta:\n\n "
						+streamResponse+"\n\n");

		      	// The response takes the DTD, validation flag and encoding set on this connection
		      	// at the time of the call.
		      	respuesta = new Servicio();
		      	respuesta.sustituyeFicheroDTD(fichero_dtd);
		      	respuesta.setValidacion(validacion);
		      	respuesta.setCodificacion(codif);

		      	int resultado2 = respuesta.setXML(noheadXML(streamResponse));
		      	logger.info(Traza.formateaTrazaRespuesta("INF",respuesta));

			  	// A parse failure of the response overrides the HTTP status; otherwise the status
			  	// code is returned.
			  	if(resultado2 == -1){
					return resultado2;
				}

		   return resultado;
                }else{ // pendiente implementacion de seguras
                   logger.error("Peticiones seguras (https) no son manejadas. Se devuelve -1");
				   return -1;
                }
	   }
}
