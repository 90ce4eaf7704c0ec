/*
 * Declares the lookups of a remote geographic directory: lists and single detail records for
 * countries, provinces, councils, parishes, localities and public roads. Each lower level is
 * addressed by the codes of every level above it, starting from the country code. Every method can
 * fail with GenericosException or GenericXMLServiceException. The list methods appear twice, once
 * plain and once with a trailing tipo argument.
 */
package es.bellatia.framework.modules.bdGenericos;

import es.bellatia.framework.facilities.genericXMLService.GenericXMLServiceException;
import es.bellatia.framework.modules.bdGenericos.exceptions.GenericosException;
import es.bellatia.framework.modules.bdGenericos.vo.GenericosConcejoVO;
import es.bellatia.framework.modules.bdGenericos.vo.GenericosLocalidadVO;
import es.bellatia.framework.modules.bdGenericos.vo.GenericosPaisVO;
import es.bellatia.framework.modules.bdGenericos.vo.GenericosParroquiaVO;
import es.bellatia.framework.modules.bdGenericos.vo.GenericosProvinciaVO;
import es.bellatia.framework.modules.bdGenericos.vo.GenericosViaPublicaVO;

import java.util.List;

public interface GenericosRemoteInterface {

	public static final String PARROQUIA = "Parroquia";
	public static final String LOCALIDAD = "Localidad";

	/**
	 * Returns a raw List, so the signature does not fix the element type and callers must cast.
	 * cnPais limits the result to one country, and nmPRO is passed along with it.
	 */
	public List getProvincias(String cnPais, String nmPRO) throws GenericosException, GenericXMLServiceException;

	public List getPaises(String nmPAIS) throws GenericosException, GenericXMLServiceException;

	/**
	 * Each list lookup below takes the codes of all enclosing levels, from the country down, plus
	 * one more String. A caller must therefore already hold the parent codes, for example from
	 * getProvincias before calling getConcejosPorProvincia.
	 */
	public List getConcejosPorProvincia(String cnPais, String cnProvin, String dcMunic) throws GenericosException, GenericXMLServiceException;

	public List getParroquiasPorConcejo(String cnPais, String cnProvin, String cnMunic, String dcParroq) throws GenericosException,
			GenericXMLServiceException;

	public List getPoblacionesPorParroquia(String cnPais, String cnProvin, String cnMunic, String cnParroq, String dcLocal) throws GenericosException,
			GenericXMLServiceException;

	/**
	 * The getInfo methods return one typed value object instead of a List. Each takes one more
	 * code than the level above it: the country code alone for a country, up to five codes for a
	 * locality.
	 */
	public GenericosPaisVO getInfoPais(final String cnPais) throws GenericosException, GenericXMLServiceException;

	public GenericosProvinciaVO getInfoProvincia(final String cnPais, final String cnProvin) throws GenericosException, GenericXMLServiceException;

	public GenericosConcejoVO getInfoConcejo(final String cnPais, final String cnProvin, final String cnMunic) throws GenericosException,
			GenericXMLServiceException;

	public GenericosParroquiaVO getInfoParroquia(final String cnPais, final String cnProvin, final String cnMunic, final String cnParroq)
			throws GenericosException, GenericXMLServiceException;

	public GenericosLocalidadVO getInfoLocalidad(final String cnPais, final String cnProvin, final String cnMunic, final String cnParroq,
			final String cnLocal) throws GenericosException, GenericXMLServiceException;

	/**
	 * Public roads are listed by country code and dlVia. getInfoViaPublica, in contrast, is keyed
	 * only by caVia, with no country or province code.
	 */
	public List getViasPublicas(String cnPais, String dlVia) throws GenericosException, GenericXMLServiceException;

	public GenericosViaPublicaVO getInfoViaPublica(final String caVia) throws GenericosException, GenericXMLServiceException;

	/**
	 * Unlike getPoblacionesPorParroquia, this takes no parish code: the municipality's three codes
	 * are followed directly by cnLocal.
	 */
	public List getLocalidadesPorMunicipio(String cnPais, String cnProvin, String cnMunic, String cnLocal) throws GenericosException, GenericXMLServiceException;

	/**
	 * From here on, each method repeats an earlier list lookup with one extra trailing tipo
	 * argument. Its type is a plain String, so the signature does not restrict its values.
	 */
	public List getProvincias(String cnPais, String nmPRO, String tipo) throws GenericosException, GenericXMLServiceException;

	public List getPaises(String nmPAIS, String tipo) throws GenericosException, GenericXMLServiceException;

	public List getConcejosPorProvincia(String cnPais, String cnProvin, String dcMunic, String tipo) throws GenericosException, GenericXMLServiceException;

	public List getParroquiasPorConcejo(String cnPais, String cnProvin, String cnMunic, String dcParroq, String tipo) throws GenericosException,
			GenericXMLServiceException;

	public List getPoblacionesPorParroquia(String cnPais, String cnProvin, String cnMunic, String cnParroq, String dcLocal, String tipo)
			throws GenericosException, GenericXMLServiceException;

	public List getLocalidadesPorMunicipio(String cnPais, String cnProvin, String cnMunic, String cnLocal, String tipo) throws GenericosException,
			GenericXMLServiceException;

}
