/*
 * Stand-in for the remote XML service gateway that bdClaves, bdGenericos and bdTerceros call
 * (it cannot be had here). It reads the SERVICIO document of the form variable xmldoc_in, answers
 * the services those modules call from a small data set of its own (places, users with keys,
 * third parties) and the request's inputs, and replies in the SERVICIO layout with Content-Length.
 */
package gateway;

import XML_generico.Dato;
import XML_generico.Entradas;
import XML_generico.Servicio;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Answers SERVICIO requests posted in the form variable xmldoc_in from in-memory places, streets,
 * key users and third parties. doPost is synchronized, as created, users and thirdParties change.
 * It parses the request, routes by sisservidor to places, keys or thirdParties, and writes Answer
 * as ISO-8859-1 with its length; an unreadable document gives 400 and an unknown server 404. Each
 * handler picks the service by name, sets the ERROR block through codes or thirdPartyError, and
 * appends salida and listasal elements. Lists filter by a '%' pattern; keys also registers users,
 * changes keys and checks positions given as '#1-a#'.
 */
public class XMLGateway extends HttpServlet
{
	/** A place: its parent's key (country/province/council/parish codes joined by '/'), code and name. */
	static final String[][] PLACES = {
		{"", "108", "ESPANA"}, {"", "110", "FRANCIA"}, {"", "112", "PORTUGAL"},
		{"108", "33", "ASTURIAS"}, {"108", "15", "A CORUNA"}, {"108", "27", "LUGO"}, {"108", "24", "LEON"},
		{"108/33", "44", "OVIEDO"}, {"108/33", "24", "GIJON"}, {"108/33", "12", "CANGAS DE ONIS"},
		{"108/33/44", "1", "SAN JUAN"}, {"108/33/44", "2", "SAN LAZARO"}, {"108/33/12", "5", "COVADONGA"},
		{"108/33/44/1", "1", "EL CRISTO"}, {"108/33/44/1", "2", "LA FLORIDA"}, {"108/33/44/2", "3", "SAN LAZARO"},
		{"108/33/12/5", "7", "COVADONGA"}};

	static final String[][] STREETS = {{"1001", "CALLE URIA"}, {"1002", "CALLE FRUELA"}, {"1003", "AVENIDA GALICIA"}};

	/** Users of the keys service: NIF or CIF, key, type, third party id, names. */
	final Map<String, Map<String, String>> users = new LinkedHashMap<String, Map<String, String>>();

	/** Third parties, by their id. */
	final Map<String, Map<String, String>> thirdParties = new LinkedHashMap<String, Map<String, String>>();

	final Random random = new Random();

	/** New users so far: each gets the id "60" and this count. */
	int created;

	public XMLGateway()
	{
		user("11111111H", "clave123", "F", "5001", "N", "ANA", "GARCIA", "LOPEZ", "", "N");
		user("22222222J", "vieja", "F", "5002", "N", "LUIS", "PEREZ", "DIAZ", "", "S");
		user("B12345678", "empresa1", "J", "5003", "C", "", "", "", "TALLERES DEL NORTE SL", "N");
		users.get("B12345678").put("SOCIOS", "11111111H");
		thirdParty("8549347", "N", "000000000T", "F", "ANSELMO JULIAN", "ROBLEDO", "MARQUINA", "");
		thirdParty("8549348", "N", "11111111H", "F", "ANA", "GARCIA", "LOPEZ", "");
		thirdParty("8549349", "C", "B12345678", "J", "", "", "", "TALLERES DEL NORTE SL");
	}

	private void user(String nif, String key, String type, String id, String ifType, String name, String surname1,
		String surname2, String company, String expired)
	{
		Map<String, String> u = new LinkedHashMap<String, String>();
		u.put("CLAVE", key);
		u.put("TI_TERCERO", type);
		u.put("CN_ID_TERCE", id);
		u.put("IF_TERCERO", nif);
		u.put("TI_IF", ifType);
		u.put("DC_NOMBRE", name);
		u.put("DC_APE1", surname1);
		u.put("DC_APE2", surname2);
		u.put("DL_R_SOCIAL", company);
		u.put("DL_EMAIL", "");
		u.put("CADUCADA", expired);
		users.put(nif, u);
	}

	private void thirdParty(String id, String ifType, String nif, String type, String name, String surname1,
		String surname2, String company)
	{
		Map<String, String> t = new LinkedHashMap<String, String>();
		t.put("SE_IDTERCE", id);
		t.put("TI_TERCE", type);
		t.put("TI_IFTERCE", ifType);
		t.put("IF_TERCE", nif);
		t.put("TI_ESTADO", "A");
		t.put("DC_NOMBRE", name);
		t.put("DC_APE1", surname1);
		t.put("DC_APE2", surname2);
		t.put("DL_RASOCIAL", company);
		t.put("CN_PAIS", "108");
		thirdParties.put(id, t);
	}

	protected synchronized void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException
	{
		Servicio in = new Servicio();
		if (in.setXML(request.getParameter("xmldoc_in")) == -1)
		{
			response.sendError(400, "SERVICIO no valido");
			return;
		}
		Answer answer = new Answer(in);
		String server = in.getSisServidor();
		if ("BDGENERICOS".equals(server))
			places(in.getNomServicio(), in.getEntradas(), answer);
		else if ("BDCLAVES".equals(server))
			keys(in.getNomServicio(), in.getEntradas(), answer);
		else if ("BDTERCEROS".equals(server))
			thirdParties(in.getNomServicio(), in.getEntradas(), answer);
		else
		{
			response.sendError(404, "Servidor desconocido: " + server);
			return;
		}
		byte[] body = answer.toString().getBytes("ISO-8859-1");
		response.setContentType("text/xml; charset=ISO-8859-1");
		response.setContentLength(body.length);
		response.getOutputStream().write(body);
	}

	static String get(Entradas in, String name)
	{
		Dato d = in.getDato(name);
		return d == null || d.getValor() == null ? "" : d.getValor();
	}

	// ---------------------------------------------------------------- BDGENERICOS

	private void places(String service, Entradas in, Answer out)
	{
		String country = get(in, "CN_PAIS"), province = get(in, "CN_PROVIN"), council = get(in, "CN_MUNI");
		String parish = get(in, "CN_PARRO");
		String[][] list = {
			{"LISTA_PAISES", "", "PAIS", "NUM_PAISES"},
			{"LISTA_PROVINCIAS_PAIS", country, "PROVIN", "NUM_PROVS"},
			{"LISTA_MUNICIPIOS", country + "/" + province, "MUNI", "NUM_MUNIS"},
			{"LISTA_PARROQUIAS_MUNI", country + "/" + province + "/" + council, "PARRO", "NUM_PARROS"},
			{"LISTA_LOCALIDADES_PARRO", country + "/" + province + "/" + council + "/" + parish, "LOCAL", "NUM_LOCALS"}};
		for (String[] l : list)
			if (l[0].equals(service))
			{
				List<String[]> found = matching(children(l[1]), get(in, "DL_DESCRIP"), get(in, "DL_ORDEN"));
				out.codes("0", "OK");
				for (String[] p : found)
					out.datum(l[2], p[0], p[1]);
				out.datum(l[3], null, String.valueOf(found.size()));
				return;
			}
		String[][] single = {
			{"CONS_COD_PAIS", "", country}, {"CONS_COD_PROVINCIA", country, province},
			{"CONS_COD_MUNICIPIO", country + "/" + province, council},
			{"CONS_COD_PARROQUIA", country + "/" + province + "/" + council, parish},
			{"CONS_COD_LOCALIDAD", country + "/" + province + "/" + council + "/" + parish, get(in, "CN_LOCAL")}};
		for (String[] s : single)
			if (s[0].equals(service))
			{
				for (String[] p : children(s[1]))
					if (p[0].equals(s[2]))
					{
						out.codes("0", "OK");
						out.datum("NOMBRE", null, p[1]);
						return;
					}
				out.codes("100", "Codigo no encontrado");
				return;
			}
		if ("LISTA_CODIGOS_VIAPUBLICA".equals(service))
		{
			List<String[]> found = matching(rows(STREETS), get(in, "DL_DESCRIP"), get(in, "DL_ORDEN"));
			out.codes("0", "OK");
			for (String[] p : found)
				out.datum("VIA", p[0], p[1]);
			out.datum("NUM_VIAPUBL", null, String.valueOf(found.size()));
		}
		else if ("CONS_COD_VIAPUBLICA".equals(service))
		{
			for (String[] s : STREETS)
				if (s[0].equals(get(in, "CA_VIAPUB")))
				{
					out.codes("0", "OK");
					out.datum("NOMBRE", null, s[1]);
					return;
				}
			out.codes("100", "Codigo no encontrado");
		}
		else if ("LISTA_LOCALIDADES_MUNI".equals(service))
		{
			String key = country + "/" + province + "/" + council;
			out.codes("0", "OK");
			int seq = 0;
			for (String[] p : children(key))
			{
				List<String[]> localities = matching(children(key + "/" + p[0]), get(in, "DL_DESCRIP"), "");
				if (localities.isEmpty())
					continue;
				out.open("seq", String.valueOf(++seq));
				out.datum("Parroquia", p[0], p[1]);
				for (String[] l : localities)
					out.datum("Localidad", l[0], l[1]);
				out.close();
			}
		}
		else
			out.codes("999", "Servicio desconocido: " + service);
	}

	static List<String[]> children(String parent)
	{
		List<String[]> res = new ArrayList<String[]>();
		for (String[] p : PLACES)
			if (p[0].equals(parent))
				res.add(new String[] {p[1], p[2]});
		return res;
	}

	static List<String[]> rows(String[][] data)
	{
		List<String[]> res = new ArrayList<String[]>();
		for (String[] d : data)
			res.add(d);
		return res;
	}

	/** Names that start with the pattern ('%' matches anything), by name or, with order CODIGO, by code. */
	static List<String[]> matching(List<String[]> places, String pattern, final String order)
	{
		String regex = "(?i)" + java.util.regex.Pattern.quote(pattern).replace("%", "\\E.*\\Q") + ".*";
		List<String[]> res = new ArrayList<String[]>();
		for (String[] p : places)
			if (p[1].matches(regex))
				res.add(p);
		Collections.sort(res, new Comparator<String[]>()
		{
			public int compare(String[] a, String[] b)
			{
				return "CODIGO".equals(order) ? Integer.valueOf(a[0]).compareTo(Integer.valueOf(b[0])) : a[1].compareTo(b[1]);
			}
		});
		return res;
	}

	// ---------------------------------------------------------------- BDCLAVES

	private void keys(String service, Entradas in, Answer out)
	{
		Map<String, String> user = users.get(get(in, "PE_IF_TERCERO"));
		if (user == null)
			user = byId(get(in, "CN_ID_TERCE") + get(in, "PE_CN_ID_TERCE") + get(in, "PE_CN_ID_TERCE_FIS"));
		if ("FUN_SL_ALTA_DIR".equals(service))
		{
			if (get(in, "IF_TERCERO").length() == 0)
			{
				out.codes("-2020", "Falta el identificador fiscal");
				return;
			}
			String key = String.valueOf(10000000 + random.nextInt(90000000));
			user(get(in, "IF_TERCERO"), key, get(in, "TI_TERCERO"), "60" + (++created), get(in, "TI_IF"),
				get(in, "DC_NOMBRE"), get(in, "DC_APE1"), get(in, "DC_APE2"), get(in, "DL_R_SOCIAL"), "N");
			out.codes("1", "OK");
			out.datum("CLAVE", null, key);
			return;
		}
		if (user == null)
		{
			out.codes("-2000", "Usuario desconocido");
			return;
		}
		String key = user.get("CLAVE");
		if ("FUN_IN_LOGIN_FIS".equals(service) || "FUN_IN_LOGIN_TEL".equals(service))
		{
			boolean right = "FUN_IN_LOGIN_FIS".equals(service) ? key.equals(get(in, "PE_CA_CLAVE"))
				: positionsMatch(key, get(in, "PE_CA_CODIF"));
			if (!right)
				out.codes("-2001", "Clave incorrecta");
			else if ("S".equals(user.get("CADUCADA")))
				out.codes("02311", "Clave caducada");
			else
				out.codes("1", "OK");
			if (right)
				person(user, out);
		}
		else if ("FUN_IN_LONG_CLAVE".equals(service))
		{
			out.codes("1", "OK");
			out.datum("PS_NU_LO_CLAVE", null, String.valueOf(key.length()));
		}
		else if ("FUN_PR_ALM_PREG".equals(service))
		{
			user.put("PREGUNTA", get(in, "DL_PREGUNTA"));
			user.put("RESPUESTA", get(in, "DL_RESPUESTA"));
			out.codes("1", "OK");
		}
		else if ("FUN_PR_REC_PREG".equals(service))
		{
			if (user.get("PREGUNTA") == null)
				out.codes("-2010", "Sin pregunta secreta");
			else
			{
				out.codes("1", "OK");
				out.datum("DL_PREGUNTA", null, user.get("PREGUNTA"));
			}
		}
		else if ("FUN_PR_VAL_PREG".equals(service))
		{
			if (get(in, "DL_RESPUESTA").equalsIgnoreCase(user.get("RESPUESTA")))
				out.codes("1", "OK");
			else
				out.codes("-2011", "Respuesta incorrecta");
		}
		else if ("FUN_IN_MODI_CLAVE".equals(service))
		{
			if (!key.equals(get(in, "PE_CA_VIEJA")))
				out.codes("-2001", "Clave incorrecta");
			else
			{
				user.put("CLAVE", get(in, "PE_CA_NUEVA"));
				user.put("CADUCADA", "N");
				out.codes("1", "OK");
			}
		}
		else if ("FUN_IN_MODI_CLAVE_DIR".equals(service))
		{
			user.put("CLAVE", get(in, "PE_CA_NUEVA"));
			user.put("CADUCADA", "N");
			out.codes("1", "OK");
		}
		else if ("FUN_IN_VAL_ASOC".equals(service))
		{
			Map<String, String> company = users.get(get(in, "PE_IF_TERCERO_JUR"));
			if (company == null)
				out.codes("-2000", "Empresa desconocida");
			else if (company.containsKey("SOCIOS") && company.get("SOCIOS").contains(user.get("IF_TERCERO")))
				out.codes("1", "OK");
			else
				out.codes("-2343", "Sin asociacion");
		}
		else
			out.codes("999", "Servicio desconocido: " + service);
	}

	private Map<String, String> byId(String id)
	{
		for (Map<String, String> u : users.values())
			if (u.get("CN_ID_TERCE").equals(id))
				return u;
		return null;
	}

	/** "#1-a#3-c#": 1-based positions of the key and their characters. */
	static boolean positionsMatch(String key, String codes)
	{
		boolean any = false;
		for (String code : codes.split("#"))
		{
			if (code.length() == 0)
				continue;
			int dash = code.indexOf('-');
			int position = Integer.parseInt(code.substring(0, dash)) - 1;
			if (position >= key.length() || key.charAt(position) != code.charAt(dash + 1))
				return false;
			any = true;
		}
		return any;
	}

	private void person(Map<String, String> user, Answer out)
	{
		for (String field : new String[] {"CN_ID_TERCE", "TI_TERCERO", "TI_IF", "IF_TERCERO", "DC_NOMBRE", "DC_APE1",
			"DC_APE2", "DL_R_SOCIAL", "DL_EMAIL"})
			out.datum(field, null, user.get(field));
		if ("J".equals(user.get("TI_TERCERO")) && user.containsKey("SOCIOS"))
		{
			out.open("nombre", "PS_PERMISOS");
			int seq = 0;
			for (String partner : user.get("SOCIOS").split(","))
			{
				out.open("seq", String.valueOf(++seq));
				out.datum("IF_TERCERO", null, partner);
				out.close();
			}
			out.close();
		}
	}

	// ---------------------------------------------------------------- BDTERCEROS

	private void thirdParties(String service, Entradas in, Answer out)
	{
		out.codes("FALSE", "OK");
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		if ("BUSCAIF".equals(service))
		{
			for (Map<String, String> t : thirdParties.values())
				if (t.get("IF_TERCE").equalsIgnoreCase(get(in, "IF_TERCE")) && t.get("TI_IFTERCE").equals(get(in, "TI_IFTERCE")))
					found.add(t);
		}
		else if ("BUSCANOM".equals(service))
		{
			for (Map<String, String> t : thirdParties.values())
				if (sameName(t, in, "DC_NOMBRE") && sameName(t, in, "DC_APE1") && sameName(t, in, "DC_APE2")
					&& sameName(t, in, "DL_RASOCIAL"))
					found.add(t);
		}
		else if ("BUSCAID".equals(service))
		{
			Map<String, String> t = thirdParties.get(get(in, "SE_IDTERCE"));
			for (String field : t == null ? Collections.<String>emptySet() : t.keySet())
				out.datum(field, null, t.get(field));
			out.datum("RETORNO", null, t == null ? "0" : "1");
			return;
		}
		else if ("ALTAIF".equals(service))
		{
			for (Map<String, String> t : thirdParties.values())
				if (t.get("IF_TERCE").equalsIgnoreCase(get(in, "IF_TERCE")))
				{
					out.thirdPartyError("-20001", "El tercero ya existe");
					out.datum("RETORNO", null, "-1");
					return;
				}
			Map<String, String> t = new LinkedHashMap<String, String>();
			for (String field : new String[] {"TI_TERCE", "TI_IFTERCE", "IF_TERCE", "DC_NOMBRE", "DC_APE1", "DC_APE2",
				"DL_RASOCIAL", "DL_CALLE", "CN_PAIS", "CN_PROVIN", "CN_MUNIC", "DL_LOCAL", "DL_EMAIL", "DC_TELEFONO"})
				t.put(field, get(in, field));
			t.put("SE_IDTERCE", String.valueOf(8549350 + thirdParties.size()));
			t.put("TI_ESTADO", "A");
			thirdParties.put(t.get("SE_IDTERCE"), t);
			for (String field : t.keySet())
				out.datum(field, null, t.get(field));
			out.datum("RETORNO", null, "1");
			return;
		}
		else
		{
			out.thirdPartyError("-99999", "Servicio desconocido: " + service);
			out.datum("RETORNO", null, "-1");
			return;
		}
		int seq = 0;
		for (Map<String, String> t : found)
		{
			out.open("seq", String.valueOf(++seq));
			for (String field : t.keySet())
				out.datum(field, null, t.get(field));
			out.close();
		}
		out.datum("RETORNO", null, String.valueOf(found.size()));
		out.datum("NU_TERCE", null, String.valueOf(found.size()));
	}

	/** An empty input matches any value; otherwise names are compared ignoring case. */
	static boolean sameName(Map<String, String> t, Entradas in, String field)
	{
		String wanted = get(in, field);
		return wanted.length() == 0 || wanted.equalsIgnoreCase(t.get(field));
	}

	/** The answer document: the request's header and inputs, then the outputs. */
	static class Answer
	{
		final Servicio request;
		final StringBuffer outputs = new StringBuffer();
		String error = "";

		Answer(Servicio request)
		{
			this.request = request;
		}

		/** The ERROR block of bdGenericos (COD, DESC) or of bdClaves (CODIGO, DESCRIPCION). */
		void codes(String code, String description)
		{
			String server = request.getSisServidor();
			if ("BDGENERICOS".equals(server))
				error = salida("COD", null, code) + salida("DESC", null, description);
			else if ("BDCLAVES".equals(server))
				error = salida("CODIGO", null, code) + salida("DESCRIPCION", null, description);
			else
				error = salida("hayerror", null, code) + salida("aplcode", null, "1") + salida("aplerrm", null, description);
		}

		void thirdPartyError(String code, String description)
		{
			error = salida("hayerror", null, "TRUE") + salida("aplcode", null, code) + salida("aplerrm", null, description);
		}

		void datum(String name, String index, String value)
		{
			outputs.append(salida(name, index, value));
		}

		void open(String attribute, String value)
		{
			outputs.append("<listasal ").append(attribute).append("=\"").append(value).append("\">");
		}

		void close()
		{
			outputs.append("</listasal>");
		}

		static String salida(String name, String index, String value)
		{
			return "<salida dato=\"" + name + "\"" + (index == null ? "" : " indice=\"" + index + "\"") + ">"
				+ (value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;")) + "</salida>";
		}

		public String toString()
		{
			return "<SERVICIO siscliente=\"" + request.getSisCliente() + "\" sisservidor=\"" + request.getSisServidor()
				+ "\" nomservicio=\"" + request.getNomServicio() + "\">" + request.getEntradas().getXMLFormateado()
				+ "<SALIDAS><ERROR>" + error + "</ERROR>" + outputs + "</SALIDAS></SERVICIO>";
		}
	}
}
