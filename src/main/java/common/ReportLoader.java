/*
 * Loads compiled JasperReports templates from the classpath folder report/ and fills them either
 * from a Swing TableModel or from a JDBC connection taken from a JPA EntityManager. The filled
 * print is then shown in JasperViewPanel, written to a PDF that the Windows shell opens, or
 * printed as plain text on the default printer. The public show methods only build a parameter map
 * with the names a given report expects, pass it to a private loader, and turn a JRException into
 * a message dialog. Database-backed loaders open a transaction when none is active and roll it
 * back afterwards, so a fill commits nothing and leaves the manager's transaction state as it
 * found it.
 */
package common;

import control.JasperViewPanel;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.util.HashMap;

import javax.persistence.EntityManager;
import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.JOptionPane;
import javax.swing.table.TableModel;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;
import net.sf.jasperreports.engine.export.JRTextExporter;
import net.sf.jasperreports.engine.export.JRTextExporterParameter;
import net.sf.jasperreports.engine.util.JRLoader;

/**
 * Stateless holder of static methods; nothing is shared between calls except the EntityManager the
 * caller passes in.
 */
public class ReportLoader {
   
    
    /**
     * Fills the report from the rows of the given table model, with no parameters and no database
     * access. JRTableModelDataSource supplies report fields by table column name, so the
     * template's field names must match the model's columns.
     */
    public static void loadReport(String reportName, TableModel tm) throws JRException {

        // The system class loader resolves the path, so a report named "Tardiness" is read from
        // report/Tardiness.jasper on the classpath.
        JasperReport jasperReport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + ".jasper"));
        JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, new HashMap(), new JRTableModelDataSource(tm));
        // Gives the print the report's name before it is handed to the viewer.
        jasperPrint.setName(reportName);
        JasperViewPanel.viewReport(jasperPrint);
    }
    
    /**
     * Passes 0 as the page limit, so the switch to the Full template in the four-argument overload
     * never happens on this path.
     */
    private static void loadReport(String reportName, HashMap parameters, EntityManager em)
            throws JRException {
        loadReport(reportName, parameters, em, 0);
    }
    
    /**
     * Fills from the database and shows the result in the viewer. When numofpages is positive and
     * the first fill has more pages than that, the same parameters are used to load and fill
     * "<reportName>Full.jasper" instead. For example, with numofpages 2 and a first fill of 3
     * pages, the Full variant is what gets shown.
     */
    private static void loadReport(String reportName, HashMap parameters, EntityManager em, int numofpages)
            throws JRException {
        // This writes into the caller's own map, so after the call that map also holds
        // SUBREPORT_DIR and IS_IGNORE_PAGINATION.
        parameters.put("SUBREPORT_DIR", "report/");
        //don't remove below if and value rollbackConnection
        boolean rollbackConnection = false;
        // Only a transaction begun here is rolled back later; one the caller already had open is
        // left untouched.
        if (!em.getTransaction().isActive()) {
            em.getTransaction().begin();
            rollbackConnection = true;
        }

        try {
            JasperReport jasperReport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + ".jasper"));
            // Sets a JasperReports export property on the loaded report so that XLS exports of
            // this print detect cell types from the values.
            jasperReport.getPropertiesMap().setProperty(
            "net.sf.jasperreports.export.xls.detect.cell.type",
            "true");
            // Feeds the template's own pagination setting back in as the fill parameter, so the
            // fill follows whatever the report was designed with.
            parameters.put("IS_IGNORE_PAGINATION", jasperReport.isIgnorePagination());

            // The connection is unwrapped from the EntityManager and is neither closed nor
            // committed here; it stays owned by the manager.
            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, em.unwrap(Connection.class));
            //full version
            if (numofpages > 0 && jasperPrint.getPages().size() > numofpages) {
                // The first print is discarded, and the Full template is filled against the same
                // connection within the same transaction.
                jasperReport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + "Full.jasper"));
                jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, em.unwrap(Connection.class));
            }

            jasperPrint.setName(reportName);
            JasperViewPanel.viewReport(jasperPrint);
        } finally {
            // Also when loading or filling fails, so no transaction begun here stays open.
            if (rollbackConnection) {
                // A rollback rather than a commit: filling only reads, and this returns the
                // manager to having no active transaction.
                em.getTransaction().rollback();
            }
        }
    }
    
    /**
     * Same as the public TableModel loader but with caller-supplied parameters. Unlike the
     * database loaders, it adds no SUBREPORT_DIR entry to the map.
     */
    private static void loadReport(String reportName, HashMap parameters, TableModel tm) throws JRException {

        JasperReport jasperReport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + ".jasper"));
        JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, new JRTableModelDataSource(tm));
        jasperPrint.setName(reportName);
        JasperViewPanel.viewReport(jasperPrint);
    }

    /**
     * Passes -1, which stays negative through the zero check, so the Full template is never
     * considered on this path.
     */
    public static void loadReportAsPDF(String reportName, HashMap parameters, EntityManager em)
            throws JRException {
        loadReportAsPDF(reportName, parameters, em, -1);
    }

    /**
     * Fills from the database, exports the print to a PDF in the system temp directory and asks
     * the Windows command shell to open it. Failures in loading, filling or exporting propagate as
     * JRException after the rollback.
     */
    private static void loadReportAsPDF(String reportName, HashMap parameters, EntityManager em, int numofpages)
            throws JRException {
        parameters.put("SUBREPORT_DIR", "report/");
        // The JVM's temp directory; the PDF goes there under the report's own name.
        String dir = System.getProperty("java.io.tmpdir");
        //don't remove below if and value rollbackConnection
        boolean rollbackConnection = false;
        if (!em.getTransaction().isActive()) {
            em.getTransaction().begin();
            rollbackConnection = true;
        }
        // A limit of 0 is treated as 1. With 0 passed in, a first fill of 2 pages would switch to
        // the Full template, while -1 skips the switch.
        if (numofpages == 0) {
            numofpages++;
        }
        try {
            JasperReport jasperReport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + ".jasper"));
            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, em.unwrap(Connection.class));
            //full version
            if (numofpages > 0 && jasperPrint.getPages().size() > numofpages) {
                jasperReport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + "Full.jasper"));
                jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, em.unwrap(Connection.class));
            }
            // The file name depends only on the report name, so each run overwrites the previous
            // PDF for the same report.
            JasperExportManager.exportReportToPdfFile(jasperPrint, dir+"/"+reportName+".pdf");
            try{
                ProcessBuilder pb = new ProcessBuilder("cmd", "/c start "+dir+"/"+reportName+".pdf");
                pb.start();
            }catch(IOException ioe){JOptionPane.showMessageDialog(null, ioe.getMessage());}
        } finally {
            // Also when filling or exporting fails, so no transaction begun here stays open.
            if (rollbackConnection) {
                em.getTransaction().rollback();
            }
        }
    }

    /**
     * Fills the report, exports it as fixed-width text to a temp file and sends that file to the
     * default printer. Every exception, including a JRException, is caught and shown in a dialog,
     * so callers receive no failure signal.
     */
    private static void printReportLX300(String reportName, HashMap parameters, EntityManager em) {
        boolean rollbackConnection = false;
        try {
            // The transaction check sits inside the try so that a failure while beginning it is
            // also reported by the dialog.
            if (!em.getTransaction().isActive()) {
                em.getTransaction().begin();
                rollbackConnection = true;
            }
            
            JasperReport jasperReport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + ".jasper"));
            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, em.unwrap(Connection.class));
            
            // The temp file exists only between export and printing; printFile deletes it once
            // the job has been submitted.
            File file = File.createTempFile("temp", ".txt");
            
            JRTextExporter exporter = new JRTextExporter();
            exporter.setParameter(JRTextExporterParameter.JASPER_PRINT,jasperPrint);
            exporter.setParameter(JRTextExporterParameter.OUTPUT_FILE, file);
            // The text exporter maps the page's pixel grid to characters using these cell sizes.
            // For example, an element 100 pixels wide and 34 pixels high takes 20 columns and 2
            // lines.
            exporter.setParameter(JRTextExporterParameter.CHARACTER_WIDTH, 5.0f);
            exporter.setParameter(JRTextExporterParameter.CHARACTER_HEIGHT, 17f);
            // Writes the whole text rendering to the temp file; printing only starts after this
            // returns.
            exporter.exportReport();
            
            printFile(file);
            
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        } finally {
            if (rollbackConnection) {
                em.getTransaction().rollback();
            }
        }
    }

    /**
     * Submits the file's bytes as one job to the default print service. AUTOSENSE leaves it to the
     * service to work out the data format.
     */
    private static void printFile(File file) throws PrintException, IOException{
        DocFlavor flavor = DocFlavor.INPUT_STREAM.AUTOSENSE;
        PrintRequestAttributeSet pras = new HashPrintRequestAttributeSet();
        PrintService printService = PrintServiceLookup.lookupDefaultPrintService();
        // With no default printer configured, the lookup returns null, and this turns that into a
        // PrintException instead of a NullPointerException.
        if (printService == null) {
            throw new PrintException("No default printer.");
        }
        DocPrintJob job = printService.createPrintJob();
        // Closed before the delete, which fails on a file still open on some systems.
        try (FileInputStream fis = new FileInputStream(file)) {
            Doc doc = new SimpleDoc(fis, flavor, null);
            // Print requests go out with an empty attribute set, so the printer's defaults apply.
            job.print(doc, pras);
        }
        file.delete();
    }

    /**
     * Shows a database report as PDF, reporting a JRException in a dialog. Other runtime
     * exceptions still reach the caller.
     */
    public static void showGenericAsPDF(String reportName, HashMap parameters, EntityManager em) {
        try {
            loadReportAsPDF(reportName, parameters, em);
        } catch (JRException e) {
             JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }

    /**
     * Shows a database report in the viewer with the caller's parameters. The map gains the
     * loader's entries as a side effect.
     */
    public static void showGeneric(String reportName, HashMap parameters, EntityManager em) {
        try {
            loadReport(reportName, parameters, em);
        } catch (JRException e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }
    
    /**
     * Runs a report that needs no parameters of its own; the fresh map still receives
     * SUBREPORT_DIR and IS_IGNORE_PAGINATION.
     */
    public static void showGeneric(String reportName, EntityManager em) {
        showGeneric(reportName, new HashMap(), em);
    }
    
    /**
     * Behaves the same as showGenericAsPDF: PDF output with errors shown in a dialog.
     */
    public static void showGenericPDF(String reportName, HashMap parameters, EntityManager em) {
        try {
            loadReportAsPDF(reportName, parameters, em);
        } catch (JRException e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }

    public static void showGenericPDF(String reportName, EntityManager em) {
        showGenericPDF(reportName, new HashMap(), em);
    }

    /**
     * Parameter keys must match the parameter names declared in the Payslip1 template exactly,
     * including case.
     */
    public static void showPayslip(String payrollNo, Integer period, EntityManager em) {
        try {
            HashMap parameters = new HashMap();
            parameters.put("PayrollNo", payrollNo);
            parameters.put("Period", period);
            
            loadReport("Payslip1", parameters, em);
        } catch (JRException e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }
    
    public static void showPayslipRVC(String payrollNo, Integer period, EntityManager em) {
        try {
            HashMap parameters = new HashMap();
            parameters.put("PayrollNo", payrollNo);
            parameters.put("Period", period);
            
            loadReport("Payslip1", parameters, em);
        } catch (JRException e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }
        
    /**
     * Adds branchCode beside PayrollNo and Period, for a template that filters by branch.
     */
    public static void showPayslipRVC1(String payrollNo, String branchCode, Integer period, EntityManager em) {
        try {
            HashMap parameters = new HashMap();
            parameters.put("PayrollNo", payrollNo);
            parameters.put("branchCode", branchCode);
            parameters.put("Period", period);
            
            loadReport("Payslip1", parameters, em);
        } catch (JRException e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }
    
    /**
     * Uses the Payslip template rather than Payslip1, with the same three parameters.
     */
    public static void showPayslip1(String payrollNo, String branchCode, Integer period, EntityManager em) {
        try {
            HashMap parameters = new HashMap();
            parameters.put("PayrollNo", payrollNo);
            parameters.put("branchCode", branchCode);
            parameters.put("Period", period);
            
            loadReport("Payslip", parameters, em);
        } catch (JRException e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }
    
    /**
     * Date range reports like this one pass java.util.Date values unchanged; the template decides
     * how they are compared.
     */
    public static void showEmployeeShiftReport(java.util.Date StartDate, java.util.Date EndDate, EntityManager em) {
        try {
            HashMap parameters = new HashMap();
            parameters.put("StartDate", StartDate);
            parameters.put("EndDate", EndDate);
            loadReport("EmployeeShiftReport", parameters, em);
        } catch (JRException e) {
           JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }
    
    /**
     * periodID is autoboxed to Integer in the map, which is the type the template parameter must
     * accept.
     */
    public static void showPayrollRegister(int periodID, String branchCode, EntityManager em) {
        try {
            HashMap parameters = new HashMap();
            parameters.put("periodID", periodID);
            parameters.put("branchCode", branchCode);
            loadReport("PayrollRegisterNew", parameters, em);
        } catch (JRException e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }
    
    public static void showEmployeeInfo(String employeeCode, EntityManager em) {
        try {
            HashMap parameters = new HashMap();
            parameters.put("employeeCode", employeeCode);
            loadReport("EmployeeInfo", parameters, em);
        } catch (JRException e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }
    
    /**
     * This and the contribution reports below go to PDF rather than the viewer, through
     * loadReportAsPDF with the Full switch disabled.
     */
    public static void showBankTransmittalBPI(int periodID, EntityManager em) {
        try {
            HashMap parameters = new HashMap();
            parameters.put("periodID", periodID);
            loadReportAsPDF("BankTransmittalBPI", parameters, em);
        } catch (JRException e) {
           JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }
    
    /**
     * YearMonth is passed as the caller's string with no format check here.
     */
    public static void showSSSContribution(String YearMonth, EntityManager em) {
        try {
            HashMap parameters = new HashMap();
            parameters.put("YearMonth", YearMonth);
            loadReportAsPDF("SSSContribution", parameters, em);
        } catch (JRException e) {
           JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }
    
    public static void showSSSContribution_2(String YearMonth, EntityManager em) {
        try {
            HashMap parameters = new HashMap();
            parameters.put("YearMonth", YearMonth);
            // Uses the SSSContribution_LH template instead of SSSContribution; the parameters are
            // the same.
            loadReportAsPDF("SSSContribution_LH", parameters, em);
        } catch (JRException e) {
           JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }
    
    public static void showSSSperDepartment(String YearMonth, EntityManager em) {
        try {
            HashMap parameters = new HashMap();
            parameters.put("YearMonth", YearMonth);
            // The per-department variants are shown in the viewer rather than as PDF.
            loadReport("SSSperDepartment", parameters, em);
        } catch (JRException e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }
    
    public static void showPhilhealthContribution(String YearMonth, EntityManager em) {
        try {
            HashMap parameters = new HashMap();
            parameters.put("YearMonth", YearMonth);
            loadReportAsPDF("PhilhealthContribution",parameters,em);
        } catch (JRException e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }
    
    public static void showPhilhealthPerDepartment(String YearMonth, EntityManager em) {
        try {
            HashMap parameters = new HashMap();
            parameters.put("YearMonth", YearMonth);
            loadReport("PhilhealthPerDepartment",parameters,em);
        } catch (JRException e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }
        
    public static void showPagibigContribution(String YearMonth, EntityManager em) {
        try {
            HashMap parameters = new HashMap();
            parameters.put("YearMonth", YearMonth);
            
            loadReportAsPDF("PagibigContribution",parameters,em);
        } catch (JRException e) {
           JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }
    
    public static void showPagibigPerDepartment(String YearMonth, EntityManager em) {
        try {
            HashMap parameters = new HashMap();
            parameters.put("YearMonth", YearMonth);
            
            loadReport("PagibigPerDepartment",parameters,em);
        } catch (JRException e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }
    
    public static void showWithholdingTax(String YearMonth, EntityManager em) {
        try {
            HashMap parameters = new HashMap();
            parameters.put("YearMonth", YearMonth);
            
            loadReportAsPDF("WithholdingTax",parameters,em);
        } catch (JRException e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }
    
    /**
     * The attendance reports from here down share this two-date parameter pattern and differ only
     * in template name.
     */
    public static void showDailyAttendanceReport(java.util.Date StartDate, java.util.Date EndDate, EntityManager em) {
        try {
            HashMap parameters = new HashMap();
            parameters.put("StartDate", StartDate);
            parameters.put("EndDate", EndDate);
            loadReport("DailyAttendanceReport", parameters, em);
        } catch (JRException e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }
    
    public static void showTardinessReport(java.util.Date StartDate, java.util.Date EndDate, EntityManager em) {
        try {
            HashMap parameters = new HashMap();
            parameters.put("StartDate", StartDate);
            parameters.put("EndDate", EndDate);
            // The template file is named Tardiness, not TardinessReport.
            loadReport("Tardiness", parameters, em);
        } catch (JRException e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }
    
    public static void showRawLogs(java.util.Date StartDate, java.util.Date EndDate, EntityManager em) {
        try {
            HashMap parameters = new HashMap();
            parameters.put("StartDate", StartDate);
            parameters.put("EndDate", EndDate);
            loadReport("RawLogs", parameters, em);
        } catch (JRException e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }
    
    public static void showAbsencesWithoutLeave(java.util.Date StartDate, java.util.Date EndDate, EntityManager em) {
        try {
            HashMap parameters = new HashMap();
            parameters.put("StartDate", StartDate);
            parameters.put("EndDate", EndDate);
            loadReport("AbsencesWithoutLeave", parameters, em);
        } catch (JRException e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }
    
    public static void showDTRAdjustment(java.util.Date StartDate, java.util.Date EndDate, EntityManager em) {
        try {
            HashMap parameters = new HashMap();
            parameters.put("StartDate", StartDate);
            parameters.put("EndDate", EndDate);
            // Like the other viewer reports, the fill runs inside a transaction that is rolled
            // back whenever this call began it.
            loadReport("DTRAdjustment", parameters, em);
        } catch (JRException e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }
}
