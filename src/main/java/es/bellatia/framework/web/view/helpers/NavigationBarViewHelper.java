/*
 * Keeps a BellatiaNavigationBar stored as a session attribute in step with the page being shown:
 * configureBar reads the bar under the given name, creates it or trims it back and pushes the new
 * page, then stores it again under the same name.
 */
package es.bellatia.framework.web.view.helpers;

import es.bellatia.framework.web.view.BellatiaNavigationBar;
import es.bellatia.framework.web.view.BellatiaViewComposingException;

import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * @description Helper para la barra de navegación. Básicamente acutaliza la página existente.
 * @package es.bellatia.framework.web.view.helpers;
 */
public class NavigationBarViewHelper{
	
	public static void configureBar(String varName, String backto, String newPage, String newUrl, boolean createIfNotExists, HttpSession session){

		if (varName == null){
			logger.warn("Se está intentando configurar una barra de navegación con nombre null");
		}		
		if (session == null){
			logger.error("Se está intentando configurar una barra de navegación pero no se puede acceder a ella. (Session es null)");
			throw new BellatiaViewComposingException(NavigationBarViewHelper.class, "configureBar", "Session es null");
		}
		
		BellatiaNavigationBar bar = null;
		// obtenemos la barra de navegación de la sesión.
		Object navBar = session.getAttribute(varName);

		// A new bar starts with only the new page and its URL; backto is ignored in this case.
		if (navBar == null && createIfNotExists){
			bar = new BellatiaNavigationBar(newPage, newUrl);
		}
		else if (navBar instanceof BellatiaNavigationBar){
			bar = (BellatiaNavigationBar)navBar;
			
			// Trimming runs before the push, so with pages A, B, C, backto B and newPage D the bar
			// ends as A, D.
			if (backto != null && !backto.equals("")){
				bar.removeFrom(backto);
			}
			if (newPage != null && !"".equals(newPage)){
				bar.setNewPage(newPage, newUrl);					
			}		
		}
		else{
			// Reached when nothing is stored and creation is not allowed, or when the attribute
			// holds another type.
			logger.error("No se puede encontrar una barra de navegación en la session");
			throw new BellatiaViewComposingException(NavigationBarViewHelper.class, "configureBar", "No se puede encontrar barra de nevegación en la session");
		}		
		
		// cargamos la barra de navegación.
		session.setAttribute(varName, bar);
	}

	
	
	protected static Logger logger = Logger.getLogger(NavigationBarViewHelper.class);
	
}
