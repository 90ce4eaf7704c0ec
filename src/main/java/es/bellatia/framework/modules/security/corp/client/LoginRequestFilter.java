package es.bellatia.framework.modules.security.corp.client;

import es.bellatia.framework.facilities.security.exceptions.UnmanagedLoginException;

import java.util.Map;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.LoginException;

/**
 * Clase abstracta para diferentes implementaciones de filtrado de requests.
 */
public abstract class LoginRequestFilter
{
	/**
	 * Carga los datos de los callbacks deseados.
	 * @param callbacks Callbacks a cargar.
	 * @param handler Callback Handler.
	 */
    protected void loadCallbacks(Callback[] callbacks, CallbackHandler handler)
    {
        // Any exception from the handler, including UnsupportedCallbackException, IOException or a
        // null handler, reaches callers only as UnmanagedLoginException.
        try
        {
            handler.handle(callbacks);
        } catch (Exception ex)
        {
            throw new UnmanagedLoginException(ex,
                    	"cargando datos para login",
                    	"cargando datos desde callbacks");
        }
    }
    
    /**
     * Procesa peticion de login.
     * @param request Request del login.
     * @param handler Callback handler para obtener datos para loggearse.
	 * @throws LoginException Error en el login.
     */
    public abstract void filter(Map request, CallbackHandler handler) throws LoginException;
}
