/*
 * Holds the seven text fields of a person form as plain properties, each with a getter and setter
 * named after it, so the framework's validator rules can reach them by property name. No checks
 * are made here: each field starts null and its setter stores whatever it receives.
 */
package es.bellatia.example.web;

import es.bellatia.framework.web.action.BellatiaActionForm;

/**
 * Example form validated with the framework's validator rules (see WEB-INF/validation.xml).
 */
public class PersonForm extends BellatiaActionForm
{
	private String nif, nie, document, email, emailAgain, from, to;

	public String getNif() { return nif; }
	public void setNif(String nif) { this.nif = nif; }
	public String getNie() { return nie; }
	public void setNie(String nie) { this.nie = nie; }
	public String getDocument() { return document; }
	public void setDocument(String document) { this.document = document; }
	public String getEmail() { return email; }
	public void setEmail(String email) { this.email = email; }
	public String getEmailAgain() { return emailAgain; }
	public void setEmailAgain(String emailAgain) { this.emailAgain = emailAgain; }
	public String getFrom() { return from; }
	public void setFrom(String from) { this.from = from; }
	public String getTo() { return to; }
	public void setTo(String to) { this.to = to; }
}
