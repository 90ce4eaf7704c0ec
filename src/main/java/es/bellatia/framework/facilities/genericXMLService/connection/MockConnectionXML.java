/*
 * Stands in for a real XML connection. Instead of sending a request anywhere, enviar reads the
 * outgoing service request inherited from ConexionXML and builds a canned XML reply, chosen by the
 * pair of server system and service name. Each private builder takes the request's Entradas and
 * client system, echoes the inputs back inside a SERVICIO element and appends a fixed SALIDAS
 * block. The reply lives in one field that enviar overwrites on every call and
 * getServicioRespuesta hands out, so callers must call enviar first and read the response
 * afterwards. Three families of replies exist, BDGENERICOS, BDCLAVES and BDTERCEROS, and each uses
 * its own layout for the ERROR block.
 */
package es.bellatia.framework.facilities.genericXMLService.connection;

import XML_generico.ConexionXML;
import XML_generico.Entradas;
import XML_generico.Servicio;

import org.apache.log4j.Logger;

/**
 * Conexión de prueba.
 * Implementa el metodo de conexion mediante un simulador del xml generico que retorna los datos.
 */



public class MockConnectionXML  extends ConexionXML {

    protected final Logger logger = Logger.getLogger(MockConnectionXML.class);
    /**
     * Holds the reply built by the latest enviar call. It stays null until enviar has run once,
     * and each call replaces it with a new Servicio, so a reference obtained earlier keeps the
     * previous reply.
     */
    private Servicio serRespuesta = null;

    /**
     * No setup is done here. The request to answer is taken from the superclass when enviar runs,
     * so it must be in place by then.
     */
    public MockConnectionXML(){}


    /**
     * Metodo que actua como proxy invocando al metodo adecuado para la peticion formulada.
     * @return  siempre el código de retorno 200
     */
    @Override
    public int enviar() {

        // All four request values are read up front from getServicioEnvio. The input block is
        // passed on to the builders so it can be echoed back, and the client system ends up in the
        // reply's siscliente attribute.
        Entradas entradas = getServicioEnvio().getEntradas();
        String sisCliente = getServicioEnvio().getSisCliente();
        String sisServidor = getServicioEnvio().getSisServidor();
        String nomServicio = getServicioEnvio().getNomServicio();

        // A fresh Servicio on each call keeps replies from successive requests apart. The DTD line
        // and validation flag are set before dispatch, so they are present whether or not a branch
        // below matches.
        serRespuesta = new Servicio();
        serRespuesta.setLineaDTD("");
        serRespuesta.setValidacion(false);

        // Dispatch has two levels: the server system chooses a family, then the service name
        // chooses the builder. Comparisons are exact and case-sensitive and put the literal first,
        // so a null system or name simply matches nothing. For an unknown pair no XML is set on
        // the reply, yet the method still returns 200.
        if ("BDGENERICOS".equals(sisServidor)) {
            // For example, a BDGENERICOS request named LISTA_MUNICIPIOS fails this test, matches
            // the next one and gets the fixed municipality list.
            if ("LISTA_PROVINCIAS_PAIS".equals(nomServicio)) {
                serRespuesta.setXML(getListaProvinciasPais(entradas, sisCliente));
            } else if ("LISTA_MUNICIPIOS".equals(nomServicio)) {
                // LISTA_MUNICIPIOS is the only other BDGENERICOS service answered; any other name
                // leaves the reply without XML.
                serRespuesta.setXML(getListaMunicipios(entradas, sisCliente));
            }
        } else if ("BDCLAVES".equals(sisServidor)) {
            // Nine service names are answered for BDCLAVES. Each builder called below returns a
            // success ERROR block, and some add output values after it.
            if ("FUN_IN_LOGIN_FIS".equals(nomServicio)) {
                serRespuesta.setXML(getFunInLoginFis(entradas, sisCliente));
            } else if ("FUN_IN_LOGIN_TEL".equals(nomServicio)) {
                serRespuesta.setXML(getFunInLoginTel(entradas, sisCliente));
            } else if ("FUN_IN_VAL_ASOC".equals(nomServicio)) {
                serRespuesta.setXML(getFunInValAsoc(entradas, sisCliente));
            } else if ("FUN_PR_VAL_PREG".equals(nomServicio)) {
                serRespuesta.setXML(getFunPrValPreg(entradas, sisCliente));
            } else if ("FUN_PR_ALM_PREG".equals(nomServicio)) {
                serRespuesta.setXML(getFunPrAlmPreg(entradas, sisCliente));
            } else if ("FUN_PR_REC_PREG".equals(nomServicio)) {
                serRespuesta.setXML(getFunPrRecPreg(entradas, sisCliente));
            } else if ("FUN_IN_LONG_CLAVE".equals(nomServicio)) {
                serRespuesta.setXML(getFunInLongClave(entradas, sisCliente));
            } else if ("FUN_IN_MODI_CLAVE".equals(nomServicio)) {
                serRespuesta.setXML(getFunInModiClave(entradas, sisCliente));
            } else if ("FUN_IN_MODI_CLAVE_DIR".equals(nomServicio)) {
                // The _DIR variant is matched by exact equality, so the FUN_IN_MODI_CLAVE test
                // above cannot capture it even though its name is a prefix of this one.
                serRespuesta.setXML(getFunInModiClaveDir(entradas, sisCliente));
            }
        } else if ("BDTERCEROS".equals(sisServidor)) {
            // Only ALTAIF and BUSCAIF are answered for BDTERCEROS.
            if ("ALTAIF".equals(nomServicio)) {
                serRespuesta.setXML(getAltaIf(entradas, sisCliente));
            } else if ("BUSCAIF".equals(nomServicio)) {
                // Any other BDTERCEROS service name falls through with no XML set, just like an
                // unknown server system.
                serRespuesta.setXML(getBuscaIf(entradas, sisCliente));
            }
        }
        // The status is constant. Neither the request nor whether a reply body was produced
        // affects it, so callers cannot use it to detect an unanswered service.
        return 200;
    }



    /**
     * Returns the field set by the last enviar call as it is, or null if enviar has not run yet.
     */
    @Override
    public Servicio getServicioRespuesta() {
        return serRespuesta;
    }


    /**
     * Builds the LISTA_PROVINCIAS_PAIS reply. Apart from the echoed inputs, every request gets the
     * same list.
     */
    private String getListaProvinciasPais(Entradas entradas, String sisCliente) {

        // The buffer collects fragments in order. The reply is built fresh on every call, and
        // nothing is cached between calls.
        StringBuffer xmlRetorno = new StringBuffer();

        // The opening element repeats the client system from the request and hard-codes the server
        // system, the service name and the fecha attribute.
        xmlRetorno.append("<SERVICIO siscliente=\"" + sisCliente
                            + "\" sisservidor=\"BDGENERICOS\" nomservicio=\"LISTA_PROVINCIAS_PAIS\" fecha=\"08/10/2004\">");
        // The request inputs are echoed between the opening tag and SALIDAS, in whatever form
        // getXMLFormateado returns them.
        xmlRetorno.append(entradas.getXMLFormateado());
        // The fragments are appended without line breaks, so the leading spaces end up inside one
        // long line rather than forming indented lines.
        xmlRetorno.append("  <SALIDAS>");
        // BDGENERICOS replies report success with COD 0 and DESC OK, unlike the BDCLAVES builders,
        // which use CODIGO and DESCRIPCION with 1.
        xmlRetorno.append("    <ERROR>");
        xmlRetorno.append("      <salida dato=\"COD\">0</salida>");
        xmlRetorno.append("      <salida dato=\"DESC\">OK</salida>");
        xmlRetorno.append("    </ERROR>");
        // Each entry is a PROVIN output whose indice attribute carries its code. The codes run
        // from 1 to 52 without gaps.
        xmlRetorno.append("    <salida dato=\"PROVIN\" indice=\"1\">ALAVA</salida>");
        xmlRetorno.append("    <salida dato=\"PROVIN\" indice=\"2\">ALBACETE</salida>");
        xmlRetorno.append("    <salida dato=\"PROVIN\" indice=\"3\">ALICANTE</salida>");
        xmlRetorno.append("    <salida dato=\"PROVIN\" indice=\"4\">ALMERIA</salida>");
        xmlRetorno.append("    <salida dato=\"PROVIN\" indice=\"5\">AVILA</salida>");
        xmlRetorno.append("    <salida dato=\"PROVIN\" indice=\"6\">BADAJOZ</salida>");
        xmlRetorno.append("    <salida dato=\"PROVIN\" indice=\"7\">BALEARES</salida>");
        xmlRetorno.append("    <salida dato=\"PROVIN\" indice=\"8\">BARCELONA</salida>");
        xmlRetorno.append("    <salida dato=\"PROVIN\" indice=\"9\">BURGOS</salida>");
        xmlRetorno.append("    <salida dato=\"PROVIN\" indice=\"10\">CACERES</salida>");
        xmlRetorno.append("    <salida dato=\"PROVIN\" indice=\"11\">CADIZ</salida>");
        xmlRetorno.append("    <salida dato=\"PROVIN\" indice=\"12\">CASTELLON</salida>");
        xmlRetorno.append("    <salida dato=\"PROVIN\" indice=\"13\">CIUDAD REAL</salida>");
        xmlRetorno.append("    <salida dato=\"PROVIN\" indice=\"14\">CORDOBA</salida>");
        xmlRetorno.append("    <salida dato=\"PROVIN\" indice=\"15\">LA CORUÑA</salida>");
        xmlRetorno.append("    <salida dato=\"PROVIN\" indice=\"16\">CUENCA</salida>");
        xmlRetorno.append("    <salida dato=\"PROVIN\" indice=\"17\">GERONA</salida>");
        xmlRetorno.append("    <salida dato=\"PROVIN\" indice=\"18\">GRANADA</salida>");
        xmlRetorno.append("    <salida dato=\"PROVIN\" indice=\"19\">GUADALAJARA</salida>");
        xmlRetorno.append("    <salida dato=\"PROVIN\" indice=\"20\">GUIPUZCOA</salida>");
        xmlRetorno.append("    <salida dato=\"PROVIN\" indice=\"21\">HUELVA</salida>");
        xmlRetorno.append("    <salida dato=\"PROVIN\" indice=\"22\">HUESCA</salida>");
        xmlRetorno.append("    <salida dato=\"PROVIN\" indice=\"23\">JAEN</salida>");
        xmlRetorno.append("    <salida dato=\"PROVIN\" indice=\"24\">LEON</salida>");
        xmlRetorno.append("    <salida dato=\"PROVIN\" indice=\"25\">LERIDA</salida>");
        xmlRetorno.append("    <salida dato=\"PROVIN\" indice=\"26\">LA RIOJA</salida>");
        xmlRetorno.append("    <salida dato=\"PROVIN\" indice=\"27\">LUGO</salida>");
        xmlRetorno.append("    <salida dato=\"PROVIN\" indice=\"28\">MADRID</salida>");
        xmlRetorno.append("    <salida dato=\"PROVIN\" indice=\"29\">MALAGA</salida>");
        xmlRetorno.append("    <salida dato=\"PROVIN\" indice=\"30\">MURCIA</salida>");
        xmlRetorno.append("    <salida dato=\"PROVIN\" indice=\"31\">NAVARRA</salida>");
        xmlRetorno.append("    <salida dato=\"PROVIN\" indice=\"32\">ORENSE</salida>");
        xmlRetorno.append("    <salida dato=\"PROVIN\" indice=\"33\">ASTURIAS</salida>");
        xmlRetorno.append("    <salida dato=\"PROVIN\" indice=\"34\">PALENCIA</salida>");
        xmlRetorno.append("    <salida dato=\"PROVIN\" indice=\"35\">LAS PALMAS G.CANARIA</salida>");
        xmlRetorno.append("    <salida dato=\"PROVIN\" indice=\"36\">PONTEVEDRA</salida>");
        xmlRetorno.append("    <salida dato=\"PROVIN\" indice=\"37\">SALAMANCA</salida>");
        xmlRetorno.append("    <salida dato=\"PROVIN\" indice=\"38\">STA.CRUZ DE TENERIFE</salida>");
        xmlRetorno.append("    <salida dato=\"PROVIN\" indice=\"39\">CANTABRIA</salida>");
        xmlRetorno.append("    <salida dato=\"PROVIN\" indice=\"40\">SEGOVIA</salida>");
        xmlRetorno.append("    <salida dato=\"PROVIN\" indice=\"41\">SEVILLA</salida>");
        xmlRetorno.append("    <salida dato=\"PROVIN\" indice=\"42\">SORIA</salida>");
        xmlRetorno.append("    <salida dato=\"PROVIN\" indice=\"43\">TARRAGONA</salida>");
        xmlRetorno.append("    <salida dato=\"PROVIN\" indice=\"44\">TERUEL</salida>");
        xmlRetorno.append("    <salida dato=\"PROVIN\" indice=\"45\">TOLEDO</salida>");
        xmlRetorno.append("    <salida dato=\"PROVIN\" indice=\"46\">VALENCIA</salida>");
        xmlRetorno.append("    <salida dato=\"PROVIN\" indice=\"47\">VALLADOLID</salida>");
        xmlRetorno.append("    <salida dato=\"PROVIN\" indice=\"48\">VIZCAYA</salida>");
        xmlRetorno.append("    <salida dato=\"PROVIN\" indice=\"49\">ZAMORA</salida>");
        xmlRetorno.append("    <salida dato=\"PROVIN\" indice=\"50\">ZARAGOZA</salida>");
        xmlRetorno.append("    <salida dato=\"PROVIN\" indice=\"51\">CEUTA</salida>");
        xmlRetorno.append("    <salida dato=\"PROVIN\" indice=\"52\">MELILLA</salida>");
        // Code 99 breaks the sequence, yet it is still counted in NUM_PROVS.
        xmlRetorno.append("    <salida dato=\"PROVIN\" indice=\"99\">DESCONOCIDA</salida>");
        // The count covers every PROVIN entry: 52 numbered ones plus the one at 99 gives 53.
        // Adding or removing a province means updating this figure by hand.
        xmlRetorno.append("    <salida dato=\"NUM_PROVS\">53</salida>");
        xmlRetorno.append("  </SALIDAS>");
        xmlRetorno.append("</SERVICIO>");

        // The finished text goes back to enviar, which stores it on the reply through setXML.
        return xmlRetorno.toString();
    }


    /**
     * Builds the LISTA_MUNICIPIOS reply. The list is fixed and does not depend on what the inputs
     * contain.
     */
    private String getListaMunicipios(Entradas entradas, String sisCliente) {

        StringBuffer xmlRetorno = new StringBuffer();

        xmlRetorno.append("<SERVICIO siscliente=\"" + sisCliente
                + "\" sisservidor=\"BDGENERICOS\" nomservicio=\"LISTA_MUNICIPIOS\" fecha=\"08/10/2004\">");
        // Inputs are echoed exactly as in the province reply.
        xmlRetorno.append(entradas.getXMLFormateado());
        xmlRetorno.append("  <SALIDAS>");
        xmlRetorno.append("    <ERROR>");
        xmlRetorno.append("      <salida dato=\"COD\">0</salida>");
        xmlRetorno.append("      <salida dato=\"DESC\">OK</salida>");
        xmlRetorno.append("    </ERROR>");
        // MUNI entries follow the same dato and indice pattern as the province list, with codes 1
        // to 78.
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"1\">ALLANDE</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"2\">ALLER</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"3\">AMIEVA</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"4\">AVILES</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"5\">BELMONTE DE MIRANDA</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"6\">BIMENES</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"7\">BOAL</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"8\">CABRALES</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"9\">CABRANES</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"10\">CANDAMO</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"11\">CANGAS DE NARCEA</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"12\">CANGAS DE ONIS</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"13\">CARAVIA</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"14\">CARREÑO</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"15\">CASO</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"16\">CASTRILLON</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"17\">CASTROPOL</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"18\">COAÑA</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"19\">COLUNGA</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"20\">CORVERA</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"21\">CUDILLERO</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"22\">DEGAÑA</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"23\">FRANCO (EL)</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"24\">GIJON</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"25\">GOZON</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"26\">GRADO</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"27\">GRANDAS DE SALIME</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"28\">IBIAS</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"29\">ILLANO</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"30\">ILLAS</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"31\">LANGREO</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"32\">LAVIANA</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"33\">LENA</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"34\">VALDES</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"35\">LLANERA</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"36\">LLANES</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"37\">MIERES</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"38\">MORCIN</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"39\">MUROS DE NALON</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"40\">NAVA</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"41\">NAVIA</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"42\">NOREÑA</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"43\">ONIS</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"44\">OVIEDO</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"45\">PARRES</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"46\">PEÑAMELLERA ALTA</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"47\">PEÑAMELLERA BAJA</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"48\">PESOZ</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"49\">PILOÑA</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"50\">PONGA</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"51\">PRAVIA</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"52\">PROAZA</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"53\">QUIROS</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"54\">REGUERAS (LAS)</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"55\">RIBADEDEVA</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"56\">RIBADESELLA</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"57\">RIBERA DE ARRIBA</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"58\">RIOSA</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"59\">SALAS</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"60\">S. MARTIN DEL REY AURELIO</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"61\">S. MARTIN DE OSCOS</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"62\">STA. EULALIA DE OSCOS</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"63\">S. TIRSO DE ABRES</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"64\">SANTO ADRIANO</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"65\">SARIEGO</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"66\">SIERO</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"67\">SOBRESCOBIO</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"68\">SOMIEDO</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"69\">SOTO DEL BARCO</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"70\">TAPIA DE CASARIEGO</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"71\">TARAMUNDI</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"72\">TEVERGA</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"73\">TINEO</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"74\">VEGADEO</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"75\">VILLANUEVA DE OSCOS</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"76\">VILLAVICIOSA</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"77\">VILLAYON</salida>");
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"78\">YERNES Y TAMEZA</salida>");
        // The unknown-municipality entry uses 999, where the province list uses 99.
        xmlRetorno.append("    <salida dato=\"MUNI\" indice=\"999\">DESCONOCIDO</salida>");
        // The count of 79 is the 78 numbered entries plus the one at 999. Keep it in step with the
        // list.
        xmlRetorno.append("    <salida dato=\"NUM_MUNIS\">79</salida>");
        xmlRetorno.append("  </SALIDAS>");
        xmlRetorno.append("</SERVICIO>");

        return xmlRetorno.toString();
    }


    /**
     * Builds the FUN_IN_LOGIN_FIS reply: a success ERROR block followed by one fixed person
     * record. The record is the same whatever the inputs hold.
     */
    private String getFunInLoginFis(Entradas entradas, String sisCliente) {

        StringBuffer xmlRetorno = new StringBuffer();

        xmlRetorno.append("<SERVICIO siscliente=\"" + sisCliente
                + "\" sisservidor=\"BDCLAVES\" nomservicio=\"FUN_IN_LOGIN_FIS\" fecha=\"08/10/2004\">");
        xmlRetorno.append(entradas.getXMLFormateado());
        xmlRetorno.append("  <SALIDAS>");
        xmlRetorno.append("    <ERROR>");
        // BDCLAVES replies signal success with CODIGO 1 and DESCRIPCION OK.
        xmlRetorno.append("      <salida dato=\"CODIGO\">1</salida>");
        xmlRetorno.append("      <salida dato=\"DESCRIPCION\">OK</salida>");
        xmlRetorno.append("    </ERROR>");
        // CN_ID_TERCE equals SE_IDTERCE in the ALTAIF reply and in the second BUSCAIF record, so
        // the mocked services refer to one consistent identifier.
        xmlRetorno.append("    <salida dato=\"CN_ID_TERCE\">8549349</salida>");
        xmlRetorno.append("    <salida dato=\"TI_TERCERO\">F</salida>");
        xmlRetorno.append("    <salida dato=\"TI_IF\">N</salida>");
        xmlRetorno.append("    <salida dato=\"IF_TERCERO\">000000000T</salida>");
        xmlRetorno.append("    <salida dato=\"DC_NOMBRE\">ANSELMO</salida>");
        xmlRetorno.append("    <salida dato=\"DC_APE1\">ROBLEDO</salida>");
        xmlRetorno.append("    <salida dato=\"DC_APE2\">MARQUINA</salida>");
        // Empty values are sent as empty elements rather than left out, so consumers see the key
        // with no text.
        xmlRetorno.append("    <salida dato=\"DL_R_SOCIAL\"></salida>");
        xmlRetorno.append("    <salida dato=\"DL_EMAIL\"></salida>");
        // NU_ACCESOS here is one less than in the FUN_IN_LOGIN_TEL reply. Otherwise the two login
        // replies differ only in FE_U_ACCESO.
        xmlRetorno.append("    <salida dato=\"NU_ACCESOS\">51</salida>");
        xmlRetorno.append("    <salida dato=\"FE_CREACION\">17/09/04 11:40:39</salida>");
        xmlRetorno.append("    <salida dato=\"FE_U_ACCESO\">08/10/04 12:29:59</salida>");
        xmlRetorno.append("  </SALIDAS>");
        xmlRetorno.append("</SERVICIO>");

        return xmlRetorno.toString();
    }


    /**
     * Builds the FUN_IN_LOGIN_TEL reply. It has the same record layout and values as
     * FUN_IN_LOGIN_FIS except for the access count and the last-access value, so code that reads
     * either login reply can share one parser.
     */
    private String getFunInLoginTel(Entradas entradas, String sisCliente) {

        StringBuffer xmlRetorno = new StringBuffer();

        xmlRetorno.append("<SERVICIO siscliente=\"" + sisCliente
                + "\" sisservidor=\"BDCLAVES\" nomservicio=\"FUN_IN_LOGIN_TEL\" fecha=\"08/10/2004\">");
        xmlRetorno.append(entradas.getXMLFormateado());
        xmlRetorno.append("  <SALIDAS>");
        xmlRetorno.append("    <ERROR>");
        xmlRetorno.append("      <salida dato=\"CODIGO\">1</salida>");
        xmlRetorno.append("      <salida dato=\"DESCRIPCION\">OK</salida>");
        xmlRetorno.append("    </ERROR>");
        xmlRetorno.append("    <salida dato=\"CN_ID_TERCE\">8549349</salida>");
        xmlRetorno.append("    <salida dato=\"TI_TERCERO\">F</salida>");
        xmlRetorno.append("    <salida dato=\"TI_IF\">N</salida>");
        xmlRetorno.append("    <salida dato=\"IF_TERCERO\">000000000T</salida>");
        xmlRetorno.append("    <salida dato=\"DC_NOMBRE\">ANSELMO</salida>");
        xmlRetorno.append("    <salida dato=\"DC_APE1\">ROBLEDO</salida>");
        xmlRetorno.append("    <salida dato=\"DC_APE2\">MARQUINA</salida>");
        xmlRetorno.append("    <salida dato=\"DL_R_SOCIAL\"></salida>");
        xmlRetorno.append("    <salida dato=\"DL_EMAIL\"></salida>");
        // This count is 52, against 51 in the other login reply.
        xmlRetorno.append("    <salida dato=\"NU_ACCESOS\">52</salida>");
        xmlRetorno.append("    <salida dato=\"FE_CREACION\">17/09/04 11:40:39</salida>");
        xmlRetorno.append("    <salida dato=\"FE_U_ACCESO\">08/10/04 12:31:07</salida>");
        xmlRetorno.append("  </SALIDAS>");
        xmlRetorno.append("</SERVICIO>");

        return xmlRetorno.toString();
    }


    /**
     * The FUN_IN_VAL_ASOC reply carries only the success ERROR block and no data outputs.
     */
    private String getFunInValAsoc(Entradas entradas, String sisCliente) {

        StringBuffer xmlRetorno = new StringBuffer();

        xmlRetorno.append("<SERVICIO siscliente=\"" + sisCliente
                + "\" sisservidor=\"BDCLAVES\" nomservicio=\"FUN_IN_VAL_ASOC\" fecha=\"11/10/2004\">");
        xmlRetorno.append(entradas.getXMLFormateado());
        xmlRetorno.append("  <SALIDAS>");
        xmlRetorno.append("    <ERROR>");
        xmlRetorno.append("      <salida dato=\"CODIGO\">1</salida>");
        xmlRetorno.append("      <salida dato=\"DESCRIPCION\">OK</salida>");
        xmlRetorno.append("    </ERROR>");
        xmlRetorno.append("  </SALIDAS>");
        xmlRetorno.append("</SERVICIO>");

        return xmlRetorno.toString();
    }


    /**
     * FUN_PR_VAL_PREG returns success with no data whatever the inputs hold, so any answer check
     * run against this connection succeeds.
     */
    private String getFunPrValPreg(Entradas entradas, String sisCliente) {

        StringBuffer xmlRetorno = new StringBuffer();

        xmlRetorno.append("<SERVICIO siscliente=\"" + sisCliente
                + "\" sisservidor=\"BDCLAVES\" nomservicio=\"FUN_PR_VAL_PREG\" fecha=\"08/10/2004\">");
        xmlRetorno.append(entradas.getXMLFormateado());
        xmlRetorno.append("  <SALIDAS>");
        xmlRetorno.append("    <ERROR>");
        xmlRetorno.append("      <salida dato=\"CODIGO\">1</salida>");
        xmlRetorno.append("      <salida dato=\"DESCRIPCION\">OK</salida>");
        xmlRetorno.append("    </ERROR>");
        xmlRetorno.append("  </SALIDAS>");
        xmlRetorno.append("</SERVICIO>");

        return xmlRetorno.toString();
    }


    /**
     * The FUN_PR_ALM_PREG reply also has only the ERROR block. Its different indentation inside
     * SALIDAS is whitespace only and does not change the structure.
     */
    private String getFunPrAlmPreg(Entradas entradas, String sisCliente) {

        StringBuffer xmlRetorno = new StringBuffer();

        xmlRetorno.append("<SERVICIO siscliente=\"" + sisCliente
                + "\" sisservidor=\"BDCLAVES\" nomservicio=\"FUN_PR_ALM_PREG\" fecha=\"08/10/2004\">");
        xmlRetorno.append(entradas.getXMLFormateado());
        xmlRetorno.append("  <SALIDAS>");
        xmlRetorno.append("  <ERROR>");
        xmlRetorno.append("    <salida dato=\"CODIGO\">1</salida>");
        xmlRetorno.append("    <salida dato=\"DESCRIPCION\">OK</salida>");
        xmlRetorno.append("  </ERROR>");
        xmlRetorno.append("  </SALIDAS>");
        xmlRetorno.append("</SERVICIO>");

        return xmlRetorno.toString();
    }


    /**
     * FUN_PR_REC_PREG adds one output after the ERROR block, DL_PREGUNTA, which holds a fixed
     * question text.
     */
    private String getFunPrRecPreg(Entradas entradas, String sisCliente) {

        StringBuffer xmlRetorno = new StringBuffer();

        xmlRetorno.append("<SERVICIO siscliente=\"" + sisCliente
                + "\" sisservidor=\"BDCLAVES\" nomservicio=\"FUN_PR_REC_PREG\" fecha=\"08/10/2004\">");
        xmlRetorno.append(entradas.getXMLFormateado());
        xmlRetorno.append("  <SALIDAS>");
        xmlRetorno.append("    <ERROR>");
        xmlRetorno.append("      <salida dato=\"CODIGO\">1</salida>");
        xmlRetorno.append("      <salida dato=\"DESCRIPCION\">OK</salida>");
        xmlRetorno.append("    </ERROR>");
        // The text contains characters beyond ASCII, as do some province and municipality names.
        // Whatever later turns the string into bytes must use an encoding that covers them.
        xmlRetorno.append("    <salida dato=\"DL_PREGUNTA\">¿Animal de compañia?</salida>");
        xmlRetorno.append("  </SALIDAS>");
        xmlRetorno.append("</SERVICIO>");

        return xmlRetorno.toString();
    }


    /**
     * The FUN_IN_LONG_CLAVE reply returns PS_NU_LO_CLAVE alongside the success block.
     */
    private String getFunInLongClave(Entradas entradas, String sisCliente) {

        StringBuffer xmlRetorno = new StringBuffer();

        xmlRetorno.append("<SERVICIO siscliente=\"" + sisCliente
                + "\" sisservidor=\"BDCLAVES\" nomservicio=\"FUN_IN_LONG_CLAVE\" fecha=\"08/10/2004\">");
        xmlRetorno.append(entradas.getXMLFormateado());
        xmlRetorno.append("  <SALIDAS>");
        xmlRetorno.append("    <ERROR>");
        xmlRetorno.append("      <salida dato=\"CODIGO\">1</salida>");
        xmlRetorno.append("      <salida dato=\"DESCRIPCION\">OK</salida>");
        xmlRetorno.append("    </ERROR>");
        // This value is a fixed literal and is not derived from the inputs.
        xmlRetorno.append("    <salida dato=\"PS_NU_LO_CLAVE\">8</salida>");
        xmlRetorno.append("  </SALIDAS>");
        xmlRetorno.append("</SERVICIO>");

        return xmlRetorno.toString();
    }


    /**
     * The FUN_IN_MODI_CLAVE reply contains the success block only. No field of this class is
     * changed, so later login replies stay the same after it.
     */
    private String getFunInModiClave(Entradas entradas, String sisCliente) {

        StringBuffer xmlRetorno = new StringBuffer();

        xmlRetorno.append("<SERVICIO siscliente=\"" + sisCliente
                + "\" sisservidor=\"BDCLAVES\" nomservicio=\"FUN_IN_MODI_CLAVE\" fecha=\"11/10/2004\">");
        xmlRetorno.append(entradas.getXMLFormateado());
        xmlRetorno.append("  <SALIDAS>");
        xmlRetorno.append("    <ERROR>");
        xmlRetorno.append("      <salida dato=\"CODIGO\">1</salida>");
        xmlRetorno.append("      <salida dato=\"DESCRIPCION\">OK</salida>");
        xmlRetorno.append("    </ERROR>");
        xmlRetorno.append("  </SALIDAS>");
        xmlRetorno.append("</SERVICIO>");

        return xmlRetorno.toString();
    }


    /**
     * The FUN_IN_MODI_CLAVE_DIR reply has the same content as FUN_IN_MODI_CLAVE apart from the
     * service name and fecha in the opening tag.
     */
    private String getFunInModiClaveDir(Entradas entradas, String sisCliente) {

        StringBuffer xmlRetorno = new StringBuffer();

        xmlRetorno.append("<SERVICIO siscliente=\"" + sisCliente
                + "\" sisservidor=\"BDCLAVES\" nomservicio=\"FUN_IN_MODI_CLAVE_DIR\" fecha=\"11/10/2004\">");
        xmlRetorno.append(entradas.getXMLFormateado());
        xmlRetorno.append("  <SALIDAS>");
        xmlRetorno.append("    <ERROR>");
        xmlRetorno.append("      <salida dato=\"CODIGO\">1</salida>");
        xmlRetorno.append("      <salida dato=\"DESCRIPCION\">OK</salida>");
        xmlRetorno.append("    </ERROR>");
        xmlRetorno.append("  </SALIDAS>");
        xmlRetorno.append("</SERVICIO>");

        return xmlRetorno.toString();
    }


    /**
     * Builds the ALTAIF reply. Its ERROR block uses the BDTERCEROS layout (hayerror and haywarning
     * flags, sqlcode and sqlerrm, aplcode and aplerrm, modul and funerr), with every field set to
     * the values of a successful outcome.
     */
    private String getAltaIf(Entradas entradas, String sisCliente) {

        StringBuffer xmlRetorno = new StringBuffer();

        xmlRetorno.append("<SERVICIO siscliente=\"" + sisCliente
                + "\" sisservidor=\"BDTERCEROS\" nomservicio=\"ALTAIF\" fecha=\"11/10/2004\">");
        xmlRetorno.append(entradas.getXMLFormateado());
        xmlRetorno.append("  <SALIDAS>");
        xmlRetorno.append("    <ERROR>");
        // The flags are the literal text FALSE in upper case, so consumers that compare strings
        // must match that case.
        xmlRetorno.append("      <salida dato=\"hayerror\">FALSE</salida>");
        xmlRetorno.append("      <salida dato=\"haywarning\">FALSE</salida>");
        xmlRetorno.append("      <salida dato=\"sqlcode\">0</salida>");
        xmlRetorno.append("      <salida dato=\"sqlerrm\">ORA-0000: normal, successful completion</salida>");
        xmlRetorno.append("      <salida dato=\"aplcode\">1</salida>");
        xmlRetorno.append("      <salida dato=\"aplerrm\">Actualización CORRECTA de la B.D. de Terceros</salida>");
        xmlRetorno.append("      <salida dato=\"modul\">NC</salida>");
        xmlRetorno.append("      <salida dato=\"funerr\">FUN_NC_HTERCEIns</salida>");
        xmlRetorno.append("    </ERROR>");
        // After the ERROR block come RETORNO 1 and a single flat record, not wrapped in listasal
        // as in BUSCAIF.
        xmlRetorno.append("    <salida dato=\"RETORNO\">1</salida>");
        xmlRetorno.append("    <salida dato=\"SE_IDTERCE\">8549349</salida>");
        xmlRetorno.append("    <salida dato=\"TI_TERCE\">F</salida>");
        xmlRetorno.append("    <salida dato=\"TI_IFTERCE\">N</salida>");
        xmlRetorno.append("    <salida dato=\"IF_TERCE\">000000000T</salida>");
        xmlRetorno.append("    <salida dato=\"TI_ESTADO\">A</salida>");
        xmlRetorno.append("    <salida dato=\"FE_ULMODIF\">11/10/2004 11:27:08</salida>");
        xmlRetorno.append("    <salida dato=\"FL_VALID\">N</salida>");
        xmlRetorno.append("    <salida dato=\"TI_CARGA\">ON</salida>");
        xmlRetorno.append("    <salida dato=\"DC_RASOCIAL\"></salida>");
        xmlRetorno.append("    <salida dato=\"DL_RASOCIAL\"></salida>");
        xmlRetorno.append("    <salida dato=\"DC_NOMBRE\">ANSELMO</salida>");
        xmlRetorno.append("    <salida dato=\"DC_APE1\">ROBLEDO</salida>");
        xmlRetorno.append("    <salida dato=\"DC_APE2\">MARQUINA</salida>");
        xmlRetorno.append("    <salida dato=\"CA_NUMSS\"></salida>");
        xmlRetorno.append("    <salida dato=\"TI_SEXO\"></salida>");
        xmlRetorno.append("    <salida dato=\"TI_ESCIVI\"></salida>");
        xmlRetorno.append("    <salida dato=\"FE_NACIMIEN\"></salida>");
        xmlRetorno.append("    <salida dato=\"CN_PAISNAC\">108</salida>");
        xmlRetorno.append("    <salida dato=\"DC_TELEFONO\"></salida>");
        xmlRetorno.append("    <salida dato=\"DL_EMAIL\"></salida>");
        xmlRetorno.append("    <salida dato=\"CA_TIVIAPUB\"></salida>");
        xmlRetorno.append("    <salida dato=\"DL_CALLE\">CALLE FICTICIA 1</salida>");
        xmlRetorno.append("    <salida dato=\"DC_NUMERO\"></salida>");
        xmlRetorno.append("    <salida dato=\"DC_BLOQUE\"></salida>");
        xmlRetorno.append("    <salida dato=\"DC_ESCALERA\"></salida>");
        xmlRetorno.append("    <salida dato=\"DC_PISO\"></salida>");
        xmlRetorno.append("    <salida dato=\"DC_PUERTA\"></salida>");
        xmlRetorno.append("    <salida dato=\"DC_CPOSTAL\"></salida>");
        xmlRetorno.append("    <salida dato=\"CN_PAIS\">108</salida>");
        // CN_PROVIN 33 and CN_MUNIC 12 equal the indice of ASTURIAS in the province list and of
        // CANGAS DE ONIS in the municipality list. CANGAS DE ONIS is also the DL_LOCAL value, so
        // the mock data agree across services.
        xmlRetorno.append("    <salida dato=\"CN_PROVIN\">33</salida>");
        xmlRetorno.append("    <salida dato=\"CN_MUNIC\">12</salida>");
        xmlRetorno.append("    <salida dato=\"CN_PARROQ\"></salida>");
        xmlRetorno.append("    <salida dato=\"CN_LOCAL\"></salida>");
        xmlRetorno.append("    <salida dato=\"DL_LOCAL\">CANGAS DE ONIS</salida>");
        xmlRetorno.append("    <salida dato=\"DC_FAX\"></salida>");
        xmlRetorno.append("    <salida dato=\"DL_PROFESION\"></salida>");
        xmlRetorno.append("    <salida dato=\"FL_VALIDGT\">N</salida>");
        // IDTERCE repeats the SE_IDTERCE value from the start of the record.
        xmlRetorno.append("    <salida dato=\"IDTERCE\">8549349</salida>");
        xmlRetorno.append("  </SALIDAS>");
        xmlRetorno.append("</SERVICIO>");

        return xmlRetorno.toString();
    }


    /**
     * Builds the BUSCAIF reply: two matching records, each wrapped in a listasal element with a
     * seq attribute, followed by the totals.
     */
    private String getBuscaIf(Entradas entradas, String sisCliente) {

        StringBuffer xmlRetorno = new StringBuffer();

        xmlRetorno.append("<SERVICIO siscliente=\"" + sisCliente
                + "\" sisservidor=\"BDTERCEROS\" nomservicio=\"BUSCAIF\" fecha=\"11/10/2004\">");
        xmlRetorno.append(entradas.getXMLFormateado());
        xmlRetorno.append("  <SALIDAS>");
        xmlRetorno.append("    <ERROR>");
        xmlRetorno.append("      <salida dato=\"hayerror\">FALSE</salida>");
        xmlRetorno.append("      <salida dato=\"haywarning\">FALSE</salida>");
        xmlRetorno.append("      <salida dato=\"sqlcode\">0</salida>");
        xmlRetorno.append("      <salida dato=\"sqlerrm\">ORA-0000: normal, successful completion</salida>");
        xmlRetorno.append("      <salida dato=\"aplcode\">1</salida>");
        xmlRetorno.append("      <salida dato=\"aplerrm\">Actualización CORRECTA de la B.D. de Terceros</salida>");
        xmlRetorno.append("      <salida dato=\"modul\">NC</salida>");
        // Same ERROR layout and values as ALTAIF, differing only in funerr.
        xmlRetorno.append("      <salida dato=\"funerr\">FUN_NC_VALIDENFIS</salida>");
        xmlRetorno.append("    </ERROR>");
        // seq numbers the records from 1. Each record carries the fields of the ALTAIF record
        // without IDTERCE and with USO added.
        xmlRetorno.append("    <listasal seq=\"1\">");
        // The first record has a different SE_IDTERCE, DC_NOMBRE and FE_ULMODIF from the second
        // but the same IF_TERCE, so the search result holds more than one match for that value.
        xmlRetorno.append("      <salida dato=\"SE_IDTERCE\">8549347</salida>");
        xmlRetorno.append("      <salida dato=\"TI_TERCE\">F</salida>");
        xmlRetorno.append("      <salida dato=\"TI_IFTERCE\">N</salida>");
        xmlRetorno.append("      <salida dato=\"IF_TERCE\">000000000T</salida>");
        xmlRetorno.append("      <salida dato=\"TI_ESTADO\">A</salida>");
        xmlRetorno.append("      <salida dato=\"FE_ULMODIF\">11/08/2004 11:20:08</salida>");
        xmlRetorno.append("      <salida dato=\"FL_VALID\">N</salida>");
        xmlRetorno.append("      <salida dato=\"TI_CARGA\">ON</salida>");
        xmlRetorno.append("      <salida dato=\"DC_RASOCIAL\"></salida>");
        xmlRetorno.append("      <salida dato=\"DL_RASOCIAL\"></salida>");
        xmlRetorno.append("      <salida dato=\"DC_NOMBRE\">ANSELMO JULIAN</salida>");
        xmlRetorno.append("      <salida dato=\"DC_APE1\">ROBLEDO</salida>");
        xmlRetorno.append("      <salida dato=\"DC_APE2\">MARQUINA</salida>");
        xmlRetorno.append("      <salida dato=\"CA_NUMSS\"></salida>");
        xmlRetorno.append("      <salida dato=\"TI_SEXO\"></salida>");
        xmlRetorno.append("      <salida dato=\"TI_ESCIVI\"></salida>");
        xmlRetorno.append("      <salida dato=\"FE_NACIMIEN\"></salida>");
        xmlRetorno.append("      <salida dato=\"CN_PAISNAC\">108</salida>");
        xmlRetorno.append("      <salida dato=\"DC_TELEFONO\"></salida>");
        xmlRetorno.append("      <salida dato=\"DL_EMAIL\"></salida>");
        xmlRetorno.append("      <salida dato=\"CA_TIVIAPUB\"></salida>");
        xmlRetorno.append("      <salida dato=\"DL_CALLE\">CALLE FICTICIA 1</salida>");
        xmlRetorno.append("      <salida dato=\"DC_NUMERO\"></salida>");
        xmlRetorno.append("      <salida dato=\"DC_BLOQUE\"></salida>");
        xmlRetorno.append("      <salida dato=\"DC_ESCALERA\"></salida>");
        xmlRetorno.append("      <salida dato=\"DC_PISO\"></salida>");
        xmlRetorno.append("      <salida dato=\"DC_PUERTA\"></salida>");
        xmlRetorno.append("      <salida dato=\"DC_CPOSTAL\"></salida>");
        xmlRetorno.append("      <salida dato=\"CN_PAIS\">108</salida>");
        xmlRetorno.append("      <salida dato=\"CN_PROVIN\">33</salida>");
        xmlRetorno.append("      <salida dato=\"CN_MUNIC\">12</salida>");
        xmlRetorno.append("      <salida dato=\"CN_PARROQ\"></salida>");
        xmlRetorno.append("      <salida dato=\"CN_LOCAL\"></salida>");
        xmlRetorno.append("      <salida dato=\"DL_LOCAL\">CANGAS DE ONIS</salida>");
        xmlRetorno.append("      <salida dato=\"DC_FAX\"></salida>");
        xmlRetorno.append("      <salida dato=\"DL_PROFESION\"></salida>");
        xmlRetorno.append("      <salida dato=\"FL_VALIDGT\">N</salida>");
        xmlRetorno.append("      <salida dato=\"USO\">1</salida>");
        xmlRetorno.append("    </listasal>");
        // The second record matches the ALTAIF record field for field, except for the missing
        // IDTERCE and the added USO.
        xmlRetorno.append("    <listasal seq=\"2\">");
        xmlRetorno.append("      <salida dato=\"SE_IDTERCE\">8549349</salida>");
        xmlRetorno.append("      <salida dato=\"TI_TERCE\">F</salida>");
        xmlRetorno.append("      <salida dato=\"TI_IFTERCE\">N</salida>");
        xmlRetorno.append("      <salida dato=\"IF_TERCE\">000000000T</salida>");
        xmlRetorno.append("      <salida dato=\"TI_ESTADO\">A</salida>");
        xmlRetorno.append("      <salida dato=\"FE_ULMODIF\">11/10/2004 11:27:08</salida>");
        xmlRetorno.append("      <salida dato=\"FL_VALID\">N</salida>");
        xmlRetorno.append("      <salida dato=\"TI_CARGA\">ON</salida>");
        xmlRetorno.append("      <salida dato=\"DC_RASOCIAL\"></salida>");
        xmlRetorno.append("      <salida dato=\"DL_RASOCIAL\"></salida>");
        xmlRetorno.append("      <salida dato=\"DC_NOMBRE\">ANSELMO</salida>");
        xmlRetorno.append("      <salida dato=\"DC_APE1\">ROBLEDO</salida>");
        xmlRetorno.append("      <salida dato=\"DC_APE2\">MARQUINA</salida>");
        xmlRetorno.append("      <salida dato=\"CA_NUMSS\"></salida>");
        xmlRetorno.append("      <salida dato=\"TI_SEXO\"></salida>");
        xmlRetorno.append("      <salida dato=\"TI_ESCIVI\"></salida>");
        xmlRetorno.append("      <salida dato=\"FE_NACIMIEN\"></salida>");
        xmlRetorno.append("      <salida dato=\"CN_PAISNAC\">108</salida>");
        xmlRetorno.append("      <salida dato=\"DC_TELEFONO\"></salida>");
        xmlRetorno.append("      <salida dato=\"DL_EMAIL\"></salida>");
        xmlRetorno.append("      <salida dato=\"CA_TIVIAPUB\"></salida>");
        xmlRetorno.append("      <salida dato=\"DL_CALLE\">CALLE FICTICIA 1</salida>");
        xmlRetorno.append("      <salida dato=\"DC_NUMERO\"></salida>");
        xmlRetorno.append("      <salida dato=\"DC_BLOQUE\"></salida>");
        xmlRetorno.append("      <salida dato=\"DC_ESCALERA\"></salida>");
        xmlRetorno.append("      <salida dato=\"DC_PISO\"></salida>");
        xmlRetorno.append("      <salida dato=\"DC_PUERTA\"></salida>");
        xmlRetorno.append("      <salida dato=\"DC_CPOSTAL\"></salida>");
        xmlRetorno.append("      <salida dato=\"CN_PAIS\">108</salida>");
        xmlRetorno.append("      <salida dato=\"CN_PROVIN\">33</salida>");
        xmlRetorno.append("      <salida dato=\"CN_MUNIC\">12</salida>");
        xmlRetorno.append("      <salida dato=\"CN_PARROQ\"></salida>");
        xmlRetorno.append("      <salida dato=\"CN_LOCAL\"></salida>");
        xmlRetorno.append("      <salida dato=\"DL_LOCAL\">CANGAS DE ONIS</salida>");
        xmlRetorno.append("      <salida dato=\"DC_FAX\"></salida>");
        xmlRetorno.append("      <salida dato=\"DL_PROFESION\"></salida>");
        xmlRetorno.append("      <salida dato=\"FL_VALIDGT\">N</salida>");
        xmlRetorno.append("      <salida dato=\"USO\">1</salida>");
        xmlRetorno.append("    </listasal>");
        // RETORNO and NU_TERCE both equal 2, the number of listasal blocks. Adding or removing a
        // record requires changing both.
        xmlRetorno.append("    <salida dato=\"RETORNO\">2</salida>");
        xmlRetorno.append("    <salida dato=\"NU_TERCE\">2</salida>");
        xmlRetorno.append("  </SALIDAS>");
        xmlRetorno.append("</SERVICIO>");

        return xmlRetorno.toString();
    }
}
