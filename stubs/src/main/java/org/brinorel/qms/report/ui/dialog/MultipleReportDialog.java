// Stand-in for the host's report view: compiles and fills the model's design and writes it as a PDF.
package org.brinorel.qms.report.ui.dialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;

import org.apache.commons.lang.StringUtils;
import org.brinorel.qms.report.ui.views.ReportViewerModel;

public class MultipleReportDialog {

	/** Folder of the PDFs; the working directory when not set. */
	public static final String REPORT_DIR = "cart.report.dir";

	private static final String PLUGIN_PREFIX = "platform:/plugin/";

	/** The host has one report view; it shows the last model handed to it. */
	private static final MultipleReportDialog REPORT_DIALOG = new MultipleReportDialog();

	private ReportViewerModel reportModel = null;

	public static MultipleReportDialog getReportDialog() {
		return REPORT_DIALOG;
	}

	public ReportViewerModel getReportModel() {
		return reportModel;
	}

	public void setReportModel(ReportViewerModel reportModel) {
		this.reportModel = reportModel;
	}

	/**
	 * Fills the model's design ({@code platform:/plugin/<bundle>/reports/X.jasper}, read from the
	 * classpath as {@code reports/X.jrxml}) and writes it to {@code <dir>/X.pdf}.
	 */
	public void open() throws JRException, IOException {
		if (reportModel == null || reportModel.getJrDataSource() == null) {
			throw new IllegalStateException("No report model or data source to show");
		}
		String designPath = getDesignPath(reportModel.getCompleteReportName());
		JasperReport report;
		try (InputStream in = MultipleReportDialog.class.getClassLoader().getResourceAsStream(designPath)) {
			if (in == null) {
				throw new FileNotFoundException("Report design not found on the classpath: " + designPath);
			}
			report = JasperCompileManager.compileReport(in);
		}
		Map<String, Object> parameters = new HashMap<String, Object>();
		if (reportModel.getParameterMap() != null) {
			for (Map.Entry<?, ?> entry : reportModel.getParameterMap().entrySet()) {
				parameters.put(String.valueOf(entry.getKey()), entry.getValue());
			}
		}
		JasperPrint print = JasperFillManager.fillReport(report, parameters, reportModel.getJrDataSource());

		String dir = System.getProperty(REPORT_DIR);
		File pdf = new File(StringUtils.isBlank(dir) ? System.getProperty("user.dir") : dir,
				StringUtils.removeEnd(new File(designPath).getName(), ".jrxml") + ".pdf");
		File parent = pdf.getAbsoluteFile().getParentFile();
		if (!parent.isDirectory() && !parent.mkdirs()) {
			throw new IOException("Cannot create the report folder " + parent);
		}
		JasperExportManager.exportReportToPdfFile(print, pdf.getAbsolutePath());
		System.out.println("Report written: " + pdf.getAbsolutePath());
	}

	/**
	 * {@code platform:/plugin/org.brinorel.cart.report/reports/X.jasper} to {@code reports/X.jrxml}.
	 */
	private static String getDesignPath(String reportName) {
		if (StringUtils.isBlank(reportName)) {
			throw new IllegalArgumentException("No report name");
		}
		String path = reportName;
		if (path.startsWith(PLUGIN_PREFIX)) {
			path = StringUtils.substringAfter(path.substring(PLUGIN_PREFIX.length()), "/");
		}
		return StringUtils.removeEnd(StringUtils.removeEnd(path, ".jasper"), ".jrxml") + ".jrxml";
	}
}
