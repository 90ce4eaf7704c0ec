package es.bellatia.framework.core.vo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Logger;

/**
 * A value/label pair whose identity rests on the value alone. The label plays no part in equality.
 */
public class PropertyBean implements BellatiaValueObject{
	
	public PropertyBean() {
	}

	
	public PropertyBean(String value, String label) {
		this();
		this.value = value;
		this.label = label;
	}

	/**
	 * @return Returns the value.
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @param value  
	 * The value to set.
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * @return Returns the label.
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * @param label  
	 * The label to set.
	 */
	public void setLabel(String label) {
		this.label = label;
	}


	/**
	 * Reports whether the value is null, whatever the label holds.
	 */
	public boolean isNull() {	
		return value==null;
	}


	public String toXML() {
		StringBuffer result = new StringBuffer("<property ");
		// Value and label are escaped for XML, and a null one prints as the text null.
		result.append("value=\"").append(StringEscapeUtils.escapeXml(value)).append("\">")
			.append(StringEscapeUtils.escapeXml(label)).append("</property>");
		return result.toString();		
	}
	//Deben considerarse iguales cuando tengan el mismo value
	public boolean equals(Object obj) {
		if(obj instanceof PropertyBean){
			PropertyBean pb = (PropertyBean)obj;
			// Compares the other bean's value with this one; two null values are equal. Labels
			// never take part.
			return pb.getValue() == null ? value == null : pb.getValue().equals(value);
		}
		return false;
	}

	// Equal beans, those with the same value, have the same hash
	public int hashCode() {
		return value == null ? 0 : value.hashCode();
	}
	
	/**
	 * Builds one bean per map key. Null keys and null values become empty strings, and list order
	 * follows the map's key iteration.
	 */
	public static List populateList(Map props){
		List result = new ArrayList(props.size());
		for(Iterator it = props.keySet().iterator();it.hasNext();){
			Object key = it.next();
			Object label = props.get(key);
			key = (key==null)?"":key;
			label = (label==null)?"":label;
			result.add(new PropertyBean(key.toString(),label.toString()));
		}
		return result;
	}
	
	private String value;
	private String label;
	protected final static Logger logger = Logger.getLogger(PropertyBean.class);
}
