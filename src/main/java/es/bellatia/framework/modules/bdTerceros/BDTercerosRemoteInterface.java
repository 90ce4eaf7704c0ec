/*
 * Declares the operations of a remote third-party registry: lookup by id, by fiscal identifier
 * with or without a first name, and by a ThirdPartyVO passed to findByName, plus inserting a new
 * one on behalf of a user. It also holds single-letter codes for party type, identifier type,
 * status, yes/no, load origin, sex and marital status, along with a date pattern. Every operation
 * can fail with BDTercerosException or GenericXMLServiceException.
 */
package es.bellatia.framework.modules.bdTerceros;

import es.bellatia.framework.facilities.genericXMLService.GenericXMLServiceException;
import es.bellatia.framework.modules.bdTerceros.exceptions.BDTercerosException;
import es.bellatia.framework.modules.bdTerceros.vo.ThirdPartyVO;

import java.util.List;

public interface BDTercerosRemoteInterface {
	public static final String TI_TERCE_FISICA = "F";
	public static final String TI_TERCE_JURIDICA = "J";
	public static final String TI_IFTERCE_NIF = "N";
	public static final String TI_IFTERCE_CIF = "C";
	public static final String TI_IFTERCE_NIE = "E";
	public static final String TI_ESTADO_ALTA = "A";
	/**
	 * TI_ESTADO_BAJA and TI_ESTADO_BLOQUEADO both equal "B", so comparing a status against either
	 * one gives the same result.
	 */
	public static final String TI_ESTADO_BAJA = "B";
	public static final String TI_ESTADO_PENDIENTE_UNIFICACION = "U";
	public static final String TI_ESTADO_BLOQUEADO = "B";
	/**
	 * Codes repeat across groups ("N", "S", "C", "E" and "H" each appear twice), so a code only
	 * has meaning together with the field it belongs to.
	 */
	public static final String SINO_SI = "S";
	public static final String SINO_NO = "N";
	public static final String TI_CARGA_ONLINE = "ON";
	public static final String TI_CARGA_MASIVA = "MA";
	public static final String TI_SEXO_HOMBRE = "H";
	public static final String TI_SEXO_MUJER = "M";
	public static final String TI_ESCIVI_SOLTERO = "S";
	public static final String TI_ESCIVI_CASADO = "C";
	public static final String TI_ESCIVI_VIUDO = "V";
	public static final String TI_ESCIVI_DIVORCIADO = "D";
	public static final String TI_ESCIVI_SEPARADO = "E";
	public static final String TI_ESCIVI_PAREJA_DE_HECHO = "H";
	/**
	 * Pattern of two-digit day, two-digit month and four-digit year, separated by slashes.
	 */
	public static final String DATE_FORMAT = "dd/MM/yyyy";

	/**
	 * Returns a single ThirdPartyVO, whereas findByIF, which takes the same two identifier
	 * arguments, returns a List.
	 */
	public ThirdPartyVO findByIF1stName(String seIF, String tiIFTerce, String firstName) throws BDTercerosException, GenericXMLServiceException;

	public ThirdPartyVO insertNew(ThirdPartyVO tercero, String user) throws BDTercerosException, GenericXMLServiceException;

	public ThirdPartyVO findThirdParty(String idTercero) throws BDTercerosException, GenericXMLServiceException;

	public List findByIF(String seIF, String tiIFTerce) throws BDTercerosException, GenericXMLServiceException;

	public List findByName(ThirdPartyVO tercero) throws BDTercerosException, GenericXMLServiceException;

}
