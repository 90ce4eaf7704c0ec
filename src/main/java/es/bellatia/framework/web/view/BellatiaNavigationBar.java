package es.bellatia.framework.web.view;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * @description Esta clase agrupa toda la información sobre las paginas anteriores en
 * una estructura de tipo "nevegation bar". La forma en que actualmente funciona este patrón
 * es de pila, no obstante la implementación de esta clase es extensibe y se podría
 * cambiar la implementación interna de BellatiaNavigationBar para usar otro mecanismo,
 * sin embargo, la interfaz está diseñada para soportar el tipo de navegación por pila. 
 * @package es.bellatia.framework.web.view;
 */
public class BellatiaNavigationBar{
	
	/**
	 * Entry of the bar: a page tag plus the URL that returns to it. The URL can later be replaced
	 * by updateUrl or reduceHistory.
	 */
	protected class PageInfo{
		
		private String pageTag;
		private String url ;
		
		public String getPageTag() {
			return pageTag;
		}
		public void setPageTag(String pageTag) {
			this.pageTag = pageTag;
		}
		public String getUrl() {
			return url;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		public PageInfo(String pageTag, String url){
			this.pageTag = pageTag;
			this.url = url;
		}
			
	}
	
	
	/**
	 * Constructor que recibe la primera página, porque la clase siempre se deberá crear con
	 * al menos una página en la barra de navegación. 
	 *
	 */
	public BellatiaNavigationBar (String pageTag, String url){
		// The bar always starts with one entry, but removeFrom or removePage can later empty it.
		setNewPage(pageTag, url);
	}  
	
	
	/**
	 * Crea la siguiente página en la barra de navegación. En este caso, la relación
	 * está implementada como una pila. 
	 * 
	 * @param pageTag Identificador de la página (generalmente el nombre del fichero, pero no necesariamente).
	 * @param url URL que esta página generó para retornar.
	 */
	public void setNewPage(String pageTag, String url){
		pages.add(new PageInfo(pageTag, url));
	}
	
	
	/**
	 * Determina si la página descrita por el PageTag existe ya en la barra de navegación.
	 * @param pageTag Identificador de la página (generalmente el nombre del fichero, pero no necesariamente).
	 * @return true si la página existe en la barra de navegación
	 */
	public boolean existPage(String pageTag){
		// Tags are compared with equals, so a null pageTag argument never matches.
		for (int i=0; i<pages.size(); i++){
			PageInfo page = (PageInfo)pages.get(i);
			if (page.getPageTag().equals(pageTag)){
				return true;
			}
		}
		return false;
	}

	
	public void updateUrl(String pageTag, String url){
		// Every entry with this tag is updated, not only the first one.
		for (int i=0; i<pages.size(); i++){
			PageInfo page = (PageInfo)pages.get(i);
			if (page.getPageTag().equals(pageTag)){
				page.setUrl(url);
			}
		}		
	}
	
	
	
	/**
	 * Moves the first matching entry one page further back: "javascript:history.go(-2);" becomes
	 * "javascript:history.go(-3);". A URL without "history" becomes "javascript:history.go(-1);".
	 * An unknown tag changes nothing.
	 */
	public void reduceHistory(String pageTag){
		for (int i=0; i<pages.size(); i++){
			PageInfo page = (PageInfo)pages.get(i);
			if (page.getPageTag().equals(pageTag)){
				String url = page.getUrl();
				int valor = 0;
				
				if ( url.indexOf("history", 0) != -1){				
					// The number is read from the first "-" up to the next ")". If either is
					// missing, or the text between them is not an integer, an exception is thrown.
					int inicio = url.indexOf( "-", 0 );
					valor = Integer.parseInt(url.substring(inicio, url.indexOf(")", inicio)));
				}

				page.setUrl("javascript:history.go(" + Integer.toString(valor-1) + ");");
				return;			
			}
		}
		
	}
		
	
	public void removePage(String pageTag){
		for (int i=0; i<pages.size(); i++){
			PageInfo page = (PageInfo)pages.get(i);
			if (page.getPageTag().equals(pageTag)){				
				// Only the first entry with this tag is removed.
				pages.remove(i);
				return;			
			}
		}
	}
	
	
	/**
	 * Elimina una página y todas las que están por encima de ella en la barra de navegación (Todas con una menor
	 * antigüedad). 
	 * 
	 * @param pageTag Identificador de la página (generalmente el nombre del fichero, pero no necesariamente).
	 */
	public void removeFrom(String pageTag){
		int i=0;
		for (; i<pages.size(); i++){
			PageInfo page = (PageInfo)pages.get(i);
			if (page.getPageTag().equals(pageTag))
				break;
		}
		// Removes from the top until the matched index is gone, so [A,B,C,D] with "B" leaves [A].
		// If the tag is not found, i equals size and nothing is removed.
		while (i<pages.size()){
			pages.remove(pages.size()-1);
		}
	}	

	
	
	/**
	 * Devuelve el número de páginas existentes en la barra de navegación.
	 * 
	 * @return el número de páginas existentes en la barra de navegación.
	 */
	public int size(){
		return pages.size();
	}
	
	
	
	/**
	 * Devuelve el identificador de página (pageTag), que ocupa la posición recibida en la barra de navegación.
	 * @param pos Posición que ocupa dentro de la barra de navegación.
	 * @return El identificador de página de la posición solicitada. 
	 */
	public String getPage(int pos){
		// A position out of range returns null with a warning instead of throwing.
		if ( pos >= 0 && pos<pages.size()){		
			PageInfo page = (PageInfo)pages.get(pos);
			return page.getPageTag();
		}
		else{
			logger.warn("Se ha intentado acceder a una pagina fuera de los rangos de la barra de navegación. (Posición: " + pos + ")");
			return null;
		}		
	}
	
	
	
	/**
	 * Devuelve la URL de la página que ocupa la posición recibida en la barra de navegación.
	 * @param pos Posición que ocupa dentro de la barra de navegación.
	 * @return la URL de la página que ocupa la posición recibida en la barra de navegación.
	 */
	public String getURL(int pos){
		if ( pos >= 0 && pos<pages.size()){		
			PageInfo page = (PageInfo)pages.get(pos);
			return page.getUrl();
		}
		else{
			logger.warn("Se ha intentado acceder a una pagina fuera de los rangos de la barra de navegación, al buscar su URL. (Posición: " + pos + ")");
			return null;
		}		
	}
	
	
	
	protected static final Logger logger = Logger.getLogger(BellatiaNavigationBar.class);
	
	
	
	/**
	 * Index 0 is the oldest page and the last index is the newest (the top of the stack).
	 */
	private List pages = new ArrayList();
	
	
}
