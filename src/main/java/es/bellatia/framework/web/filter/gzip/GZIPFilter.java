package es.bellatia.framework.web.filter.gzip;

import es.bellatia.framework.web.filter.BellatiaFilter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.zip.GZIPOutputStream;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * Filtro que comprime la respuesta con gzip cuando la peticion lo acepta
 * (cabecera Accept-Encoding). Parado desde la consola JMX, o si el cliente no
 * acepta gzip, deja pasar la respuesta sin cambios.
 */
public class GZIPFilter extends BellatiaFilter implements GZIPFilterMBean {

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
			throws IOException, ServletException {
		if (isStarted() && request instanceof HttpServletRequest && acceptsGZIP((HttpServletRequest) request)) {
			GZIPResponseWrapper wrapper = new GZIPResponseWrapper((HttpServletResponse) response);
			chain.doFilter(request, wrapper);
			wrapper.finish();
		} else {
			chain.doFilter(request, response);
		}
	}

	private boolean acceptsGZIP(HttpServletRequest request) {
		String encodings = request.getHeader("Accept-Encoding");
		return encodings != null && encodings.toLowerCase().indexOf("gzip") != -1;
	}

	/**
	 * Respuesta cuyo contenido se escribe comprimido en la respuesta original.
	 */
	private static class GZIPResponseWrapper extends HttpServletResponseWrapper {

		private GZIPOutputStream gzip;

		private ServletOutputStream stream;

		private PrintWriter writer;

		GZIPResponseWrapper(HttpServletResponse response) {
			super(response);
			response.addHeader("Content-Encoding", "gzip");
		}

		public ServletOutputStream getOutputStream() throws IOException {
			if (stream == null) {
				gzip = new GZIPOutputStream(getResponse().getOutputStream());
				stream = new ServletOutputStream() {
					public void write(int b) throws IOException {
						gzip.write(b);
					}

					public void write(byte[] b, int off, int len) throws IOException {
						gzip.write(b, off, len);
					}
				};
			}
			return stream;
		}

		public PrintWriter getWriter() throws IOException {
			if (writer == null) {
				writer = new PrintWriter(new OutputStreamWriter(getOutputStream(), getCharacterEncoding()));
			}
			return writer;
		}

		/** La longitud sin comprimir no es la que se envia. */
		public void setContentLength(int length) {
		}

		public void flushBuffer() throws IOException {
			if (writer != null) {
				writer.flush();
			}
			if (gzip != null) {
				gzip.flush();
			}
		}

		void finish() throws IOException {
			if (writer != null) {
				writer.flush();
			}
			if (gzip != null) {
				gzip.finish();
			} else if (!isCommitted()) {
				// sin contenido: un flujo gzip vacio sigue siendo valido
				new GZIPOutputStream(getResponse().getOutputStream()).finish();
			}
		}
	}
}
