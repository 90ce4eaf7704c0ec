package es.bellatia.example;

import java.io.File;

import net.sf.jasperreports.engine.JasperCompileManager;

/**
 * Build step of the example: compiles every report design (.xml) of a folder into a .jasper file
 * of another folder, the one that the example's report actions read.
 *
 * Arguments: the designs folder and the output folder.
 */
public class ReportCompiler
{
	public static void main(String[] args) throws Exception
	{
		File out = new File(args[1]);
		out.mkdirs();
		File[] designs = new File(args[0]).listFiles();
		for (int i = 0; i < designs.length; i++)
		{
			String name = designs[i].getName();
			if (name.endsWith(".xml"))
				JasperCompileManager.compileReportToFile(designs[i].getPath(),
					new File(out, name.substring(0, name.length() - 4) + ".jasper").getPath());
		}
	}
}
