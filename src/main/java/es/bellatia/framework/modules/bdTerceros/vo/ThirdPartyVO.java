package es.bellatia.framework.modules.bdTerceros.vo;

import es.bellatia.framework.core.vo.BellatiaValueObject;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * One third-party record. Every field is a String, dates and codes included. No parsing,
 * validation or format checking happens here, and setters store exactly what they are given, null
 * included.
 */
public class ThirdPartyVO implements BellatiaValueObject {
	/**
	 * FIELD SURROGATE KEY: SE_IDTERCE identificador del tercero
	 */
	private String seIdterce;
	/**
	 * FIELD TI_TERCE: Tipo de tercero
	 */
	private String tiTerce;
	/**
	 * FIELD TI_IFTERCE: Tipo de identificador fiscal del tercero
	 */
	private String tiIfterce;
	/**
	 * FIELD IF_TERCE: Identificador fiscal del tercero
	 */
	private String ifTerce;
	/**
	 * FIELD TI_ESTADO: Estado del tercero
	 */
	private String tiEstado;
	/**
	 * FIELD FE_ULMODIF: Fecha ultima modificacion del registro
	 */
	private String feUlmodif;
	/**
	 * FIELD FL_VALID: Indicador de validacion interna
	 */
	private String flValid;
	/**
	 * FIELD TI_CARGA: Origen de carga del dato
	 */
	private String tiCarga;
	/**
	 * FIELD DC_RASOCIAL: Razon social
	 */
	private String dcRasocial;
	/**
	 * FIELD DL_RASOCIAL: Denominacion completa de la razon social del tercero
	 */
	private String dlRasocial;
	/**
	 * FIELD DC_NOMBRE: Nombre del tercero
	 */
	private String dcNombre;
	/**
	 * FIELD DC_APE1: Primer apellido del tercero
	 */
	private String dcApe1;
	/**
	 * FIELD DC_APE2: Segundo apellido del tercero
	 */
	private String dcApe2;
	/**
	 * FIELD CA_NUMSS: Numero de la seguridad social
	 */
	private String caNumss;
	/**
	 * FIELD TI_SEXO: Sexo del tercero
	 */
	private String tiSexo;
	/**
	 * FIELD TI_ESCIVI: Estado civil del tercero
	 */
	private String tiEscivi;
	/**
	 * FIELD FE_NACIMIEN: Fecha de nacimiento del tercero
	 */
	private String feNacimien;
	/**
	 * FIELD CN_PAISNAC: Codigo del pais de nacimiento del tercero
	 */
	private String cnPaisnac;
	/**
	 * FIELD DC_TELEFONO: Numero de telefono del tercero
	 */
	private String dcTelefono;
	/**
	 * FIELD DL_EMAIL: Email del tercero
	 */
	private String dlEmail;
	/**
	 * FIELD CA_TIVIAPUB: Tipo de via publica del domicilio del tercero
	 */
	private String caTiviapub;
	/**
	 * FIELD DL_CALLE: Denominacion de la calle/via del domicilio
	 */
	private String dlCalle;
	/**
	 * FIELD DC_NUMERO: Numero del domicilio
	 */
	private String dcNumero;
	/**
	 * FIELD DC_BLOQUE: Bloque
	 */
	private String dcBloque;
	/**
	 * FIELD DC_ESCALERA: Escalera
	 */
	private String dcEscalera;
	/**
	 * FIELD DC_PISO: Piso
	 */
	private String dcPiso;
	/**
	 * FIELD DC_PUERTA: Puerta
	 */
	private String dcPuerta;
	/**
	 * FIELD DC_CPOSTAL: Codigo postal del domicilio
	 */
	private String dcCpostal;
	/**
	 * FIELD CN_PAIS: Codigo del pais del domicilio
	 */
	private String cnPais;
	/**
	 * FIELD CN_PROVIN: Codigo de la provincia del domicilio
	 */
	private String cnProvin;
	/**
	 * FIELD CN_MUNIC: Codigo del municipio del domicilio
	 */
	private String cnMunic;
	/**
	 * FIELD CN_PARROQ: Codigo de la parroquia del domicilio
	 */
	private String cnParroq;
	/**
	 * FIELD CN_LOCAL: Codigo de la localidad del domicilio
	 */
	private String cnLocal;
	/**
	 * FIELD DL_LOCAL: Denominacion de la localidad del domicilio
	 */
	private String dlLocal;
	/**
	 * FIELD DC_FAX: Numero de fax del tercero
	 */
	private String dcFax;
	/**
	 * FIELD DL_PROFESION: Profesion del tercero
	 */
	private String dlProfesion;
	/**
	 * FIELD FL_VALIDGT: Indicador de validacion GT
	 */
	private String flValidgt;
	/**
	 * FIELD USO
	 */
	private String uso;

	/**
	 * Returns the value of CaNumss field.
	 * 
	 * Long description: Numero de la seguridad social
	 * 
	 * @return String
	 */
	public String getCaNumss() {
		return caNumss;
	}

	/**
	 * Returns the value of CaTiviapub field.
	 * 
	 * Long description: Tipo de via publica del domicilio del tercero
	 * 
	 * @return String
	 */
	public String getCaTiviapub() {
		return caTiviapub;
	}

	/**
	 * Returns the value of CnLocal field.
	 * 
	 * Long description: Codigo de la localidad del domicilio
	 * 
	 * @return String
	 */
	public String getCnLocal() {
		return cnLocal;
	}

	/**
	 * Returns the value of CnMunic field.
	 * 
	 * Long description: Codigo del municipio del domicilio
	 * 
	 * @return String
	 */
	public String getCnMunic() {
		return cnMunic;
	}

	/**
	 * Returns the value of CnPais field.
	 * 
	 * Long description: Codigo del pais del domicilio
	 * 
	 * @return String
	 */
	public String getCnPais() {
		return cnPais;
	}

	/**
	 * Returns the value of CnPaisnac field.
	 * 
	 * Long description: Codigo del pais de nacimiento del tercero
	 * 
	 * @return String
	 */
	public String getCnPaisnac() {
		return cnPaisnac;
	}

	/**
	 * Returns the value of CnParroq field.
	 * 
	 * Long description: Codigo de la parroquia del domicilio
	 * 
	 * @return String
	 */
	public String getCnParroq() {
		return cnParroq;
	}

	/**
	 * Returns the value of CnProvin field.
	 * 
	 * Long description: Codigo de la provincia del domicilio
	 * 
	 * @return String
	 */
	public String getCnProvin() {
		return cnProvin;
	}

	/**
	 * Returns the value of DcApe1 field.
	 * 
	 * Long description: Primer apellido del tercero
	 * 
	 * @return String
	 */
	public String getDcApe1() {
		return dcApe1;
	}

	/**
	 * Returns the value of DcApe2 field.
	 * 
	 * Long description: Segundo apellido del tercero
	 * 
	 * @return String
	 */
	public String getDcApe2() {
		return dcApe2;
	}

	/**
	 * Returns the value of DcBloque field.
	 * 
	 * Long description: Bloque
	 * 
	 * @return String
	 */
	public String getDcBloque() {
		return dcBloque;
	}

	/**
	 * Returns the value of DcCpostal field.
	 * 
	 * Long description: Codigo postal del domicilio
	 * 
	 * @return String
	 */
	public String getDcCpostal() {
		return dcCpostal;
	}

	/**
	 * Returns the value of DcEscalera field.
	 * 
	 * Long description: Escalera
	 * 
	 * @return String
	 */
	public String getDcEscalera() {
		return dcEscalera;
	}

	/**
	 * Returns the value of DcFax field.
	 * 
	 * Long description: Numero de fax del tercero
	 * 
	 * @return String
	 */
	public String getDcFax() {
		return dcFax;
	}

	/**
	 * Returns the value of DcNombre field.
	 * 
	 * Long description: Nombre del tercero
	 * 
	 * @return String
	 */
	public String getDcNombre() {
		return dcNombre;
	}

	/**
	 * Returns the value of DcNumero field.
	 * 
	 * Long description: Numero del domicilio
	 * 
	 * @return String
	 */
	public String getDcNumero() {
		return dcNumero;
	}

	/**
	 * Returns the value of DcPiso field.
	 * 
	 * Long description: Piso
	 * 
	 * @return String
	 */
	public String getDcPiso() {
		return dcPiso;
	}

	/**
	 * Returns the value of DcPuerta field.
	 * 
	 * Long description: Puerta
	 * 
	 * @return String
	 */
	public String getDcPuerta() {
		return dcPuerta;
	}

	/**
	 * Returns the value of DcRasocial field.
	 * 
	 * Long description: Razon social
	 * 
	 * @return String
	 */
	public String getDcRasocial() {
		return dcRasocial;
	}

	/**
	 * Returns the value of DcTelefono field.
	 * 
	 * Long description: Numero de telefono del tercero
	 * 
	 * @return String
	 */
	public String getDcTelefono() {
		return dcTelefono;
	}

	/**
	 * Returns the value of DlCalle field.
	 * 
	 * Long description: Denominacion de la calle/via del domicilio
	 * 
	 * @return String
	 */
	public String getDlCalle() {
		return dlCalle;
	}

	/**
	 * Returns the value of DlEmail field.
	 * 
	 * Long description: Email del tercero
	 * 
	 * @return String
	 */
	public String getDlEmail() {
		return dlEmail;
	}

	/**
	 * Returns the value of DlLocal field.
	 * 
	 * Long description: Denominacion de la localidad del domicilio
	 * 
	 * @return String
	 */
	public String getDlLocal() {
		return dlLocal;
	}

	/**
	 * Returns the value of DlProfesion field.
	 * 
	 * Long description: Profesion del tercero
	 * 
	 * @return String
	 */
	public String getDlProfesion() {
		return dlProfesion;
	}

	/**
	 * Returns the value of DlRasocial field.
	 * 
	 * Long description: Denominacion completa de la razon social del tercero
	 * 
	 * @return String
	 */
	public String getDlRasocial() {
		return dlRasocial;
	}

	/**
	 * Returns the value of FeNacimien field.
	 * 
	 * Long description: Fecha de nacimiento del tercero
	 * 
	 * @return String
	 */
	public String getFeNacimien() {
		// Birth date as text. This class does not parse or check it.
		return feNacimien;
	}

	/**
	 * Returns the value of FeUlmodif field.
	 * 
	 * Long description: Fecha ultima modificacion del registro
	 * 
	 * @return String
	 */
	public String getFeUlmodif() {
		// Holds the record's last modification date as text. This class does not enforce any date
		// format on it.
		return feUlmodif;
	}

	/**
	 * Returns the value of FlValid field.
	 * 
	 * Long description: Indicador de validacion interna
	 * 
	 * @return String
	 */
	public String getFlValid() {
		return flValid;
	}

	/**
	 * Returns the value of FlValidgt field.
	 * 
	 * Long description: Indicador de validacion GT
	 * 
	 * @return String
	 */
	public String getFlValidgt() {
		return flValidgt;
	}

	/**
	 * Returns the value of IfTerce field.
	 * 
	 * Long description: Identificador fiscal del tercero
	 * 
	 * @return String
	 */
	public String getIfTerce() {
		return ifTerce;
	}

	/**
	 * Returns the value of SeIdterce field.
	 * 
	 * Long description: identificador del tercero
	 * 
	 * @return String
	 */
	public String getSeIdterce() {
		return seIdterce;
	}

	/**
	 * Returns the value of TiCarga field.
	 * 
	 * Long description: Origen de carga del dato
	 * 
	 * @return String
	 */
	public String getTiCarga() {
		return tiCarga;
	}

	/**
	 * Returns the value of TiEscivi field.
	 * 
	 * Long description: Estado civil del tercero
	 * 
	 * @return String
	 */
	public String getTiEscivi() {
		return tiEscivi;
	}

	/**
	 * Returns the value of TiEstado field.
	 * 
	 * Long description: Estado del tercero
	 * 
	 * @return String
	 */
	public String getTiEstado() {
		return tiEstado;
	}

	/**
	 * Returns the value of TiIfterce field.
	 * 
	 * Long description: Tipo de identificador fiscal del tercero
	 * 
	 * @return String
	 */
	public String getTiIfterce() {
		return tiIfterce;
	}

	/**
	 * Returns the value of TiSexo field.
	 * 
	 * Long description: Sexo del tercero
	 * 
	 * @return String
	 */
	public String getTiSexo() {
		return tiSexo;
	}

	/**
	 * Returns the value of TiTerce field.
	 * 
	 * Long description: Tipo de tercero
	 * 
	 * @return String
	 */
	public String getTiTerce() {
		return tiTerce;
	}

	/**
	 * Returns the value of Uso field.
	 * 
	 * Long description: USO
	 * 
	 * @return String
	 */
	public String getUso() {
		return uso;
	}

	/**
	 * Sets the value of CaNumss field.
	 * 
	 * Long description: Numero de la seguridad social
	 * 
	 * @param caNumss value to set
	 */
	public void setCaNumss(final String caNumss) {
		this.caNumss = caNumss;
	}

	/**
	 * Sets the value of CaTiviapub field.
	 * 
	 * Long description: Tipo de via publica del domicilio del tercero
	 * 
	 * @param caTiviapub value to set
	 */
	public void setCaTiviapub(final String caTiviapub) {
		this.caTiviapub = caTiviapub;
	}

	/**
	 * Sets the value of CnLocal field.
	 * 
	 * Long description: Codigo de la localidad del domicilio
	 * 
	 * @param cnLocal value to set
	 */
	public void setCnLocal(final String cnLocal) {
		this.cnLocal = cnLocal;
	}

	/**
	 * Sets the value of CnMunic field.
	 * 
	 * Long description: Codigo del municipio del domicilio
	 * 
	 * @param cnMunic value to set
	 */
	public void setCnMunic(final String cnMunic) {
		this.cnMunic = cnMunic;
	}

	/**
	 * Sets the value of CnPais field.
	 * 
	 * Long description: Codigo del pais del domicilio
	 * 
	 * @param cnPais value to set
	 */
	public void setCnPais(final String cnPais) {
		this.cnPais = cnPais;
	}

	/**
	 * Sets the value of CnPaisnac field.
	 * 
	 * Long description: Codigo del pais de nacimiento del tercero
	 * 
	 * @param cnPaisnac value to set
	 */
	public void setCnPaisnac(final String cnPaisnac) {
		this.cnPaisnac = cnPaisnac;
	}

	/**
	 * Sets the value of CnParroq field.
	 * 
	 * Long description: Codigo de la parroquia del domicilio
	 * 
	 * @param cnParroq value to set
	 */
	public void setCnParroq(final String cnParroq) {
		this.cnParroq = cnParroq;
	}

	/**
	 * Sets the value of CnProvin field.
	 * 
	 * Long description: Codigo de la provincia del domicilio
	 * 
	 * @param cnProvin value to set
	 */
	public void setCnProvin(final String cnProvin) {
		this.cnProvin = cnProvin;
	}

	/**
	 * Sets the value of DcApe1 field.
	 * 
	 * Long description: Primer apellido del tercero
	 * 
	 * @param dcApe1 value to set
	 */
	public void setDcApe1(final String dcApe1) {
		this.dcApe1 = dcApe1;
	}

	/**
	 * Sets the value of DcApe2 field.
	 * 
	 * Long description: Segundo apellido del tercero
	 * 
	 * @param dcApe2 value to set
	 */
	public void setDcApe2(final String dcApe2) {
		this.dcApe2 = dcApe2;
	}

	/**
	 * Sets the value of DcBloque field.
	 * 
	 * Long description: Bloque
	 * 
	 * @param dcBloque value to set
	 */
	public void setDcBloque(final String dcBloque) {
		this.dcBloque = dcBloque;
	}

	/**
	 * Sets the value of DcCpostal field.
	 * 
	 * Long description: Codigo postal del domicilio
	 * 
	 * @param dcCpostal value to set
	 */
	public void setDcCpostal(final String dcCpostal) {
		this.dcCpostal = dcCpostal;
	}

	/**
	 * Sets the value of DcEscalera field.
	 * 
	 * Long description: Escalera
	 * 
	 * @param dcEscalera value to set
	 */
	public void setDcEscalera(final String dcEscalera) {
		this.dcEscalera = dcEscalera;
	}

	/**
	 * Sets the value of DcFax field.
	 * 
	 * Long description: Numero de fax del tercero
	 * 
	 * @param dcFax value to set
	 */
	public void setDcFax(final String dcFax) {
		this.dcFax = dcFax;
	}

	/**
	 * Sets the value of DcNombre field.
	 * 
	 * Long description: Nombre del tercero
	 * 
	 * @param dcNombre value to set
	 */
	public void setDcNombre(final String dcNombre) {
		this.dcNombre = dcNombre;
	}

	/**
	 * Sets the value of DcNumero field.
	 * 
	 * Long description: Numero del domicilio
	 * 
	 * @param dcNumero value to set
	 */
	public void setDcNumero(final String dcNumero) {
		this.dcNumero = dcNumero;
	}

	/**
	 * Sets the value of DcPiso field.
	 * 
	 * Long description: Piso
	 * 
	 * @param dcPiso value to set
	 */
	public void setDcPiso(final String dcPiso) {
		this.dcPiso = dcPiso;
	}

	/**
	 * Sets the value of DcPuerta field.
	 * 
	 * Long description: Puerta
	 * 
	 * @param dcPuerta value to set
	 */
	public void setDcPuerta(final String dcPuerta) {
		this.dcPuerta = dcPuerta;
	}

	/**
	 * Sets the value of DcRasocial field.
	 * 
	 * Long description: Razon social
	 * 
	 * @param dcRasocial value to set
	 */
	public void setDcRasocial(final String dcRasocial) {
		this.dcRasocial = dcRasocial;
	}

	/**
	 * Sets the value of DcTelefono field.
	 * 
	 * Long description: Numero de telefono del tercero
	 * 
	 * @param dcTelefono value to set
	 */
	public void setDcTelefono(final String dcTelefono) {
		this.dcTelefono = dcTelefono;
	}

	/**
	 * Sets the value of DlCalle field.
	 * 
	 * Long description: Denominacion de la calle/via del domicilio
	 * 
	 * @param dlCalle value to set
	 */
	public void setDlCalle(final String dlCalle) {
		this.dlCalle = dlCalle;
	}

	/**
	 * Sets the value of DlEmail field.
	 * 
	 * Long description: Email del tercero
	 * 
	 * @param dlEmail value to set
	 */
	public void setDlEmail(final String dlEmail) {
		this.dlEmail = dlEmail;
	}

	/**
	 * Sets the value of DlLocal field.
	 * 
	 * Long description: Denominacion de la localidad del domicilio
	 * 
	 * @param dlLocal value to set
	 */
	public void setDlLocal(final String dlLocal) {
		this.dlLocal = dlLocal;
	}

	/**
	 * Sets the value of DlProfesion field.
	 * 
	 * Long description: Profesion del tercero
	 * 
	 * @param dlProfesion value to set
	 */
	public void setDlProfesion(final String dlProfesion) {
		this.dlProfesion = dlProfesion;
	}

	/**
	 * Sets the value of DlRasocial field.
	 * 
	 * Long description: Denominacion completa de la razon social del tercero
	 * 
	 * @param dlRasocial value to set
	 */
	public void setDlRasocial(final String dlRasocial) {
		this.dlRasocial = dlRasocial;
	}

	/**
	 * Sets the value of FeNacimien field.
	 * 
	 * Long description: Fecha de nacimiento del tercero
	 * 
	 * @param feNacimien value to set
	 */
	public void setFeNacimien(final String feNacimien) {
		this.feNacimien = feNacimien;
	}

	/**
	 * Sets the value of FeUlmodif field.
	 * 
	 * Long description: Fecha ultima modificacion del registro
	 * 
	 * @param feUlmodif value to set
	 */
	public void setFeUlmodif(final String feUlmodif) {
		this.feUlmodif = feUlmodif;
	}

	/**
	 * Sets the value of FlValid field.
	 * 
	 * Long description: Indicador de validacion interna
	 * 
	 * @param flValid value to set
	 */
	public void setFlValid(final String flValid) {
		this.flValid = flValid;
	}

	/**
	 * Sets the value of FlValidgt field.
	 * 
	 * Long description: Indicador de validacion GT
	 * 
	 * @param flValidgt value to set
	 */
	public void setFlValidgt(final String flValidgt) {
		this.flValidgt = flValidgt;
	}

	/**
	 * Sets the value of IfTerce field.
	 * 
	 * Long description: Identificador fiscal del tercero
	 * 
	 * @param ifTerce value to set
	 */
	public void setIfTerce(final String ifTerce) {
		this.ifTerce = ifTerce;
	}

	/**
	 * Sets the value of SeIdterce field.
	 * 
	 * Long description: identificador del tercero
	 * 
	 * @param seIdterce value to set
	 */
	public void setSeIdterce(final String seIdterce) {
		this.seIdterce = seIdterce;
	}

	/**
	 * Sets the value of TiCarga field.
	 * 
	 * Long description: Origen de carga del dato
	 * 
	 * @param tiCarga value to set
	 */
	public void setTiCarga(final String tiCarga) {
		this.tiCarga = tiCarga;
	}

	/**
	 * Sets the value of TiEscivi field.
	 * 
	 * Long description: Estado civil del tercero
	 * 
	 * @param tiEscivi value to set
	 */
	public void setTiEscivi(final String tiEscivi) {
		this.tiEscivi = tiEscivi;
	}

	/**
	 * Sets the value of TiEstado field.
	 * 
	 * Long description: Estado del tercero
	 * 
	 * @param tiEstado value to set
	 */
	public void setTiEstado(final String tiEstado) {
		this.tiEstado = tiEstado;
	}

	/**
	 * Sets the value of TiIfterce field.
	 * 
	 * Long description: Tipo de identificador fiscal del tercero
	 * 
	 * @param tiIfterce value to set
	 */
	public void setTiIfterce(final String tiIfterce) {
		this.tiIfterce = tiIfterce;
	}

	/**
	 * Sets the value of TiSexo field.
	 * 
	 * Long description: Sexo del tercero
	 * 
	 * @param tiSexo value to set
	 */
	public void setTiSexo(final String tiSexo) {
		this.tiSexo = tiSexo;
	}

	/**
	 * Sets the value of TiTerce field.
	 * 
	 * Long description: Tipo de tercero
	 * 
	 * @param tiTerce value to set
	 */
	public void setTiTerce(final String tiTerce) {
		this.tiTerce = tiTerce;
	}

	/**
	 * Sets the value of Uso field.
	 * 
	 * Long description: USO
	 * 
	 * @param uso value to set
	 */
	public void setUso(final String uso) {
		this.uso = uso;
	}

	/**
	 * Delegates to toXML, so logging or concatenating a ThirdPartyVO writes out every field of the
	 * record.
	 */
	public String toString() {
		return this.toXML();
	}

	/**
	 * Writes every field, even when null. A null field becomes the four letters null between its
	 * tags. Tag names are the column names from the field comments.
	 */
	public String toXML() {
		StringBuffer sb = new StringBuffer();
		sb.append("<TERCERO>");
		sb.append("<SE_IDTERCE>");
		// Values are read through the getters, not the fields. A subclass that overrides a getter
		// changes what is written here.
		sb.append(StringEscapeUtils.escapeXml(this.getSeIdterce()));
		sb.append("</SE_IDTERCE>");
		sb.append("<TI_TERCE>");
		sb.append(StringEscapeUtils.escapeXml(this.getTiTerce()));
		sb.append("</TI_TERCE>");
		sb.append("<TI_IFTERCE>");
		sb.append(StringEscapeUtils.escapeXml(this.getTiIfterce()));
		sb.append("</TI_IFTERCE>");
		sb.append("<IF_TERCE>");
		sb.append(StringEscapeUtils.escapeXml(this.getIfTerce()));
		sb.append("</IF_TERCE>");
		sb.append("<TI_ESTADO>");
		sb.append(StringEscapeUtils.escapeXml(this.getTiEstado()));
		sb.append("</TI_ESTADO>");
		// Dates are copied as the stored text, with no conversion to or from DATE_FORMAT.
		sb.append("<FE_ULMODIF>");
		sb.append(StringEscapeUtils.escapeXml(this.getFeUlmodif()));
		sb.append("</FE_ULMODIF>");
		sb.append("<FL_VALID>");
		sb.append(StringEscapeUtils.escapeXml(this.getFlValid()));
		sb.append("</FL_VALID>");
		sb.append("<TI_CARGA>");
		sb.append(StringEscapeUtils.escapeXml(this.getTiCarga()));
		sb.append("</TI_CARGA>");
		sb.append("<DC_RASOCIAL>");
		sb.append(StringEscapeUtils.escapeXml(this.getDcRasocial()));
		sb.append("</DC_RASOCIAL>");
		sb.append("<DL_RASOCIAL>");
		sb.append(StringEscapeUtils.escapeXml(this.getDlRasocial()));
		sb.append("</DL_RASOCIAL>");
		sb.append("<DC_NOMBRE>");
		sb.append(StringEscapeUtils.escapeXml(this.getDcNombre()));
		sb.append("</DC_NOMBRE>");
		sb.append("<DC_APE1>");
		sb.append(StringEscapeUtils.escapeXml(this.getDcApe1()));
		sb.append("</DC_APE1>");
		sb.append("<DC_APE2>");
		sb.append(StringEscapeUtils.escapeXml(this.getDcApe2()));
		sb.append("</DC_APE2>");
		sb.append("<CA_NUMSS>");
		sb.append(StringEscapeUtils.escapeXml(this.getCaNumss()));
		sb.append("</CA_NUMSS>");
		sb.append("<TI_SEXO>");
		sb.append(StringEscapeUtils.escapeXml(this.getTiSexo()));
		sb.append("</TI_SEXO>");
		sb.append("<TI_ESCIVI>");
		sb.append(StringEscapeUtils.escapeXml(this.getTiEscivi()));
		sb.append("</TI_ESCIVI>");
		sb.append("<FE_NACIMIEN>");
		sb.append(StringEscapeUtils.escapeXml(this.getFeNacimien()));
		sb.append("</FE_NACIMIEN>");
		sb.append("<CN_PAISNAC>");
		sb.append(StringEscapeUtils.escapeXml(this.getCnPaisnac()));
		sb.append("</CN_PAISNAC>");
		sb.append("<DC_TELEFONO>");
		sb.append(StringEscapeUtils.escapeXml(this.getDcTelefono()));
		sb.append("</DC_TELEFONO>");
		sb.append("<DL_EMAIL>");
		sb.append(StringEscapeUtils.escapeXml(this.getDlEmail()));
		sb.append("</DL_EMAIL>");
		// The address block runs from street type through locality name. Elements follow the field
		// declaration order, so add a new field in both places at the same position.
		sb.append("<CA_TIVIAPUB>");
		sb.append(StringEscapeUtils.escapeXml(this.getCaTiviapub()));
		sb.append("</CA_TIVIAPUB>");
		sb.append("<DL_CALLE>");
		sb.append(StringEscapeUtils.escapeXml(this.getDlCalle()));
		sb.append("</DL_CALLE>");
		sb.append("<DC_NUMERO>");
		sb.append(StringEscapeUtils.escapeXml(this.getDcNumero()));
		sb.append("</DC_NUMERO>");
		sb.append("<DC_BLOQUE>");
		sb.append(StringEscapeUtils.escapeXml(this.getDcBloque()));
		sb.append("</DC_BLOQUE>");
		sb.append("<DC_ESCALERA>");
		sb.append(StringEscapeUtils.escapeXml(this.getDcEscalera()));
		sb.append("</DC_ESCALERA>");
		sb.append("<DC_PISO>");
		sb.append(StringEscapeUtils.escapeXml(this.getDcPiso()));
		sb.append("</DC_PISO>");
		sb.append("<DC_PUERTA>");
		sb.append(StringEscapeUtils.escapeXml(this.getDcPuerta()));
		sb.append("</DC_PUERTA>");
		sb.append("<DC_CPOSTAL>");
		sb.append(StringEscapeUtils.escapeXml(this.getDcCpostal()));
		sb.append("</DC_CPOSTAL>");
		// Location codes appear in the order country, province, municipality, parish, locality,
		// the same order the bdGenericos lookups take them.
		sb.append("<CN_PAIS>");
		sb.append(StringEscapeUtils.escapeXml(this.getCnPais()));
		sb.append("</CN_PAIS>");
		sb.append("<CN_PROVIN>");
		sb.append(StringEscapeUtils.escapeXml(this.getCnProvin()));
		sb.append("</CN_PROVIN>");
		sb.append("<CN_MUNIC>");
		sb.append(StringEscapeUtils.escapeXml(this.getCnMunic()));
		sb.append("</CN_MUNIC>");
		sb.append("<CN_PARROQ>");
		sb.append(StringEscapeUtils.escapeXml(this.getCnParroq()));
		sb.append("</CN_PARROQ>");
		sb.append("<CN_LOCAL>");
		sb.append(StringEscapeUtils.escapeXml(this.getCnLocal()));
		sb.append("</CN_LOCAL>");
		sb.append("<DL_LOCAL>");
		sb.append(StringEscapeUtils.escapeXml(this.getDlLocal()));
		sb.append("</DL_LOCAL>");
		sb.append("<DC_FAX>");
		sb.append(StringEscapeUtils.escapeXml(this.getDcFax()));
		sb.append("</DC_FAX>");
		sb.append("<DL_PROFESION>");
		sb.append(StringEscapeUtils.escapeXml(this.getDlProfesion()));
		sb.append("</DL_PROFESION>");
		sb.append("<FL_VALIDGT>");
		sb.append(StringEscapeUtils.escapeXml(this.getFlValidgt()));
		sb.append("</FL_VALIDGT>");
		// USO is the last element before the closing TERCERO tag.
		sb.append("<USO>");
		sb.append(StringEscapeUtils.escapeXml(this.getUso()));
		sb.append("</USO>");
		sb.append("</TERCERO>");
		return sb.toString();
	}
}
