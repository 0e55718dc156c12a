package oracle.gridhome.impl.operation;

import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.WeekFields;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.cluster.resources.PrCgMsgID;
import oracle.ops.mgmt.trace.Trace;

/**
 * Decides which OSConfig files to keep under a retention plan and collects the rest as a purge
 * list. Files are judged in the order given by the caller.
 */
public class OsconfigRetainer {

    /**
     * List of resident OSConfig files
     */
    private List<OscFileAttr> m_filesAttrList = new ArrayList<OscFileAttr>();
    
    /**
     * List of files to be purged after inspecting retention-plan
     * 
     */
    private List<Path> m_purgeFiles = new ArrayList<Path>();

    /**
     * Default retention plan for recent, daily, weekly, monthly, yearly
     * NOTE: This is based on COPIES: 0,1,4,11,1 (default)
     */
    private static final String OSC_DEFAULT_RETENTION_PLAN = "0,1,4,11,1";
    
    /**
     * Option that retains recent (or most latest) files
     */
    private static final String RETAIN_COPIES_OPT = "recent";
    
    /**
     * List of retention categories/synonyms
     */
    private List<String> m_retainCategory = new ArrayList<String>
                                            (Arrays.asList("recent", 
                                                            "daily", 
                                                            "weekly", 
                                                            "monthly", 
                                                            "yearly"));
    
    /**
     * Stores the type of retention against number of copies
     */
    private Map<String, Integer> m_retentionMap = new HashMap<String, Integer>();
    
    
    /**
     * A wrapper class that stores the file name, path as obtained from
     * OSConfig instance.
     * Gets the date, month, week (and weekOfYear) from the file name.
     * 
     * %PROG%_<timestamp>.json.
     * Where, 
     * <timestamp> format : yyyy-MM-dd'T'HH:mm:ss.SSS 
     * (e.g., 2019-02-07T08:15:03.479 )
     * 
     *
     */
    private static class OscFileAttr {
        
        Path m_path = null;
        String m_fileName = null;
        /**
         * Flag indicating whether this file is retained or purged
         */
        boolean m_isRetain = false;
        
        LocalDateTime m_ldt = null;
        
        /**
         * Map to store values of different period - year, date, day, 
         * week, etc.
         */
        Map<String, Integer> m_periodMap = new HashMap<String, Integer>();

        //Stores the year: 2019
        int year = 0;
        
        //Stores week of week-based year
        int week = -1;
        
        //Stores day of month
        int dayOfMonth = -1;
        
        //Stores month of year
        int month = 0;
        
        OscFileAttr(String fileName, Path path)
            throws OperationException {
            m_fileName = fileName;
            m_path = path;
            parseTimeData(fileName);
        }
        
        /**
         * Parses the time and computes date of year, day of month, etc.
         * @param fName
         */
        void parseTimeData(String fName) 
        throws OperationException {
        	
            String time;
            DateTimeFormatter inFormat =
                DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS");
            
            // Takes the text between the first '_' and the last '.';
            // "osc_2019-02-07T08:15:03.479.json" gives "2019-02-07T08:15:03.479". A name without
            // '.' makes substring throw StringIndexOutOfBoundsException, which is not caught here.
            time = fName.substring(fName.indexOf('_')+1, 
                                    fName.lastIndexOf('.'));
            try {
                m_ldt = LocalDateTime.parse(time, inFormat);
            } catch(DateTimeParseException e) {
                Trace.out("Got DateTimeParseException " + e.getMessage());
                //throw this further
                throw new OperationException(
                            PrCgMsgID.UNEXPECTED_INTERNAL_ERROR,
                            new Object[]{
                                            "osOP-time-parse-err"
                                         }, e);
            }
           
            // For 2019-02-07 this stores yearly=2019, daily=7, monthly=2, and weekly=6, because
            // weeks start on Sunday and week 1 is the one holding January 1.
            LocalDate date = m_ldt.toLocalDate();
            
            year = date.getYear();
            m_periodMap.put("yearly", year);

            dayOfMonth = date.getDayOfMonth();
            m_periodMap.put("daily", dayOfMonth);

            month = date.getMonthValue();
            m_periodMap.put("monthly", month);

            WeekFields weekFields = WeekFields.SUNDAY_START;
            week = date.get(weekFields.weekOfWeekBasedYear());
            m_periodMap.put("weekly", week);

            // Store most recent (LocalDateTime's hash-code)
            m_periodMap.put("recent", m_ldt.hashCode());
        }

        String getName() {
            return m_fileName;
        }

        Path getPath() {
            return m_path;
        }
        
        boolean isRetained() {
            return m_isRetain;
        }

        void setRetained(boolean isRetain) {
            m_isRetain = isRetain;
        }
        
        int getPeriodBy(String category) {
            // Unboxing throws NullPointerException for a key other than the five categories stored
            // by parseTimeData.
            return m_periodMap.get(category).intValue();
        }
    }

    OsconfigRetainer(int retainCount, List<Path> oscFiles) 
    throws OperationException, NumberFormatException {

        // An empty list or a retain count of zero or below is rejected before any file name is
        // parsed.
        if (oscFiles == null || oscFiles.size() == 0 || retainCount <= 0) {
            throw new OperationException(
                            PrCgMsgID.UNEXPECTED_INTERNAL_ERROR,
                            "osOP-retainer_null");
        }

        // Fails the whole constructor on the first file name whose timestamp does not parse.
        buildFileList(oscFiles);

        // build retain categories, prune types, synonyms etc.
        try{
            
        	buildRetainMap(retainCount);
        	
        } catch(NumberFormatException	e){
        	
        	Trace.out("NumberFormatException " + e.getMessage());
            // Invalid retention plan (recent, daily, weekly, monthly, yearly)
            throw new OperationException(PrCgMsgID.UNEXPECTED_INTERNAL_ERROR,
                             "osOP-retainer_errplan01");                
        }
        
    }

    private void buildFileList(List<Path> oscFiles)
        throws OperationException {

        for(Path listing : oscFiles) {
            String fileName = listing.getFileName().toString();
            OscFileAttr fileAttr = new OscFileAttr(fileName, listing);
            m_filesAttrList.add(fileAttr);
        }
    }


    /**
     * Builds retention map against number of copies.
     * Retention goes as - recent,daily,weekly....etc.
     * 
     * @param retainCount
     * @throws NumberFormatException
     */
    private void buildRetainMap(int retainCount)
    throws NumberFormatException{
    	
        String retPlan = OSC_DEFAULT_RETENTION_PLAN;

        Trace.out("Default Retention string obtained " + retPlan);
        Trace.out("Retain count " + retainCount);
        
        String[] copiesArr = retPlan.split(",");
        int i=0;
        int count = -1;
        
        for(String val : m_retainCategory) {
        
        	if(i>copiesArr.length) {
        		count = 0;
            } else {
            	// NumberFormatException from a bad plan entry is turned into an OperationException
            	// by the constructor.
            	count = Integer.parseInt(copiesArr[i]);
            }
        			
            if(val.equals(RETAIN_COPIES_OPT)) {
            	count = retainCount;
            }
            
            m_retentionMap.put(val, Integer.valueOf(count));
            i++;
        }          
    }
    
    /**
     * Iterates through the file list and inspects files 
     * for retention. That is, purge or skip. 
     * 
     */
    public void inspectFilesForRetention() {
    	
        //iterate through retain categories
        int inspectPeriod = -1;
        
        // Categories run in list order, so files kept as "recent" are already marked when the
        // coarser categories run. A file that is already marked does not count toward the current
        // category.
        for(String category : m_retainCategory) {
            int expectedCount = m_retentionMap.get(category).intValue();
            // A count of zero keeps nothing for that category.
            if(expectedCount == 0) {
                Trace.out("Skipping category", category);
                continue;
            }
            Trace.out("Files to be maintained for %s : %d", 
                       category, expectedCount);
            int retained = 0;
            /*
             * Iterate through files, for every file the check
             * for period (day,week, etc.)
             */
            for(int i=0; i<m_filesAttrList.size(); i++) {
                OscFileAttr fileAttr = m_filesAttrList.get(i);
                int filePeriod = fileAttr.getPeriodBy(category);
                String fileName = fileAttr.getName();
                /*
                 * Stop once enough files are retained for this category.
                 * A file starting a new period is retained unless it
                 * already is.
                 */
                if(retained == expectedCount) {
                    Trace.out("Got enough for category " + category);
                    break;
                }
                // Only the first file of each run of equal period values is a candidate.
                // inspectPeriod carries over from the previous category and is not reset.
                if(inspectPeriod != filePeriod) {
                    inspectPeriod = filePeriod;
                    // Maintain/retain this file!
                    if(!fileAttr.isRetained()) {
                        Trace.out("Retain File %s for category %s ",
                            fileName, category);
                        fileAttr.setRetained(true);
                        retained++;
                    }
                }
            }
        }
        //interate through this file attr list and collect
        //files that are not retained
        for(OscFileAttr fileAttr : m_filesAttrList) {
            if(fileAttr.isRetained()) {
                continue;
            } else {
                Trace.out("Adding %s to pruge list", fileAttr.getName());
                m_purgeFiles.add(fileAttr.getPath());
            }
        }

    }

    /**
     * Returns the internal list itself. Each call to inspectFilesForRetention appends to it and
     * nothing here clears it.
     */
    public List getPurgeList() {
        return m_purgeFiles;
    }
}
