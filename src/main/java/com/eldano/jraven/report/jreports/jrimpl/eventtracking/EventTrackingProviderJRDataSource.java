/*
 * Builds the rows of a JasperReports event-tracking report for facility records. The first call to
 * next() reads audit entries for the "provider" table within the report's date range. It looks up
 * each audited record in the current provider table and in its history table, and turns every
 * match into a map keyed by report field name. next() then moves a cursor through that list, and
 * getFieldValue() reads the current map by field name. The list, cursor and loaded flag belong to
 * the instance, so one object serves a single pass.
 */
package com.eldano.jraven.report.jreports.jrimpl.eventtracking;

import com.eldano.jraven.dao.ProviderHistoryDAO;
import com.eldano.jraven.dao.dt.ProviderHistory;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import org.hibernate.criterion.Restrictions;
import org.brinorel.cart.dao.AuditTableDAO;
import org.brinorel.cart.dao.ProviderDAO;
import org.brinorel.cart.dao.dt.AuditTable;
import org.brinorel.cart.dao.dt.Provider;
import org.brinorel.cart.exception.ExceptionHandler;
import org.brinorel.qms.hibernate.dao.CriteriaQuery;
import org.brinorel.qms.hibernate.dao.Order;
import org.brinorel.qms.security.ui.timeout.LoginTimeOutManager;

public class EventTrackingProviderJRDataSource extends AbstractEventTracking implements JRDataSource 
{
	
	/**
	 * Report parameters; only "start_date" and "end_date" are read, as strings handed to the
	 * inherited date parsers.
	 */
	private Map<String, String> reportMap = null;
	private List<Map<String, Object>> detail = null;
	/**
	 * Index of the current row; -1 means before the first row, so the first next() moves it to 0.
	 */
	private int detailCounter = -1;
	/**
	 * Set once doQuery() returns, even after a failure, so the query runs at most once per
	 * instance.
	 */
	private boolean isInitialized = false;
	
	//---------------------------------------------------------------------  
	public EventTrackingProviderJRDataSource(final Map<String, String> reportMap) 
	{
		this.reportMap =  reportMap;
	}

	//---------------------------------------------------------------------  
	private void doQuery() 
	{
		// Created before the try so that a failed query still leaves an empty, non-null list, and
		// next() then returns false.
		detail = new ArrayList<Map<String, Object>>();
		try 
		{
			CriteriaQuery cq = null;
			String strStartDate = reportMap.get("start_date");
			String strEndDate = reportMap.get("end_date");
			
			Date startDate = getStartDate(strStartDate);
			Date endDate = getEndDate(strEndDate);
			
			cq = new CriteriaQuery();
			// Selects provider audit entries updated between the two dates inclusive, oldest
			// first; that order becomes the report order.
			cq.add(Restrictions.eq("atTable", "provider"));
			cq.add(Restrictions.ge("atUpdatedDate", startDate));
			cq.add(Restrictions.le("atUpdatedDate", endDate));
			cq.add(Order.asc("atUpdatedDate"));
			
			AuditTableDAO atDao = new AuditTableDAO();
			ProviderDAO pDao = new ProviderDAO();
			ProviderHistoryDAO phDao = new ProviderHistoryDAO();
			List<AuditTable> atList = atDao.find(cq);

			AuditTable at = null;
			Map<String, Object> row = null;
			List<Provider> pList = null;
			Provider prov = null;
			
			List<ProviderHistory> phList = null;
			ProviderHistory pHistory = null;
			
			for ( ListIterator<AuditTable> it = atList.listIterator(); it.hasNext(); ) {
				at = it.next();
				
				// Holds the audit fields shared by every row built for this entry; the facility
				// fields are written over it for each match.
				row = new HashMap<String, Object>();
				row.put("event", super.getAtEvent(at.getAtEvent()));
				row.put("event_name", "Facility");
				row.put("at_updated_date", at.getAtUpdatedDate());
				row.put("at_updated_user", at.getAtUpdatedUser());

				cq = new CriteriaQuery();
				// Matches the record id to the audit entry's table key; the same criteria object
				// is reused for the history lookup below.
				cq.add(Restrictions.eq("id", at.getAtTableKey()));
				pList = pDao.find(cq);
				for (ListIterator<Provider> pIter = pList.listIterator(); pIter.hasNext();)
				{
					pHistory = null;
					prov = pIter.next();
					if ( prov != null )
					{
						row.put("name", super.getNonBlankFieldValue(prov.getFacilityName()));
						row.put("city", super.getNonBlankFieldValue(prov.getFacilityCity()));
						row.put("state_cd", super.getNonBlankFieldValue(prov.getFacilityStateCode()));
						row.put("postal", super.getNonBlankFieldValue(prov.getFacilityZipCode()));
						row.put("fac_id", super.getNonBlankFieldValue(prov.getFacilityId()));
						// Stores a copy because row is overwritten by the next match. One audit
						// entry gives one row per match, so 1 current record plus 2 history
						// records give 3 rows.
						detail.add(new HashMap<String, Object>(row));
					}
					pIter.remove();
				}
				
				phList = phDao.find(cq);
				for (ListIterator<ProviderHistory> phIter = phList.listIterator(); phIter.hasNext();)
				{
					prov = null;
					pHistory = phIter.next();
					if ( pHistory != null )
					{
						// History values overwrite the facility fields left by the loop above; the
						// audit fields stay as they were set.
						row.put("name", super.getNonBlankFieldValue(pHistory.getName()));
						row.put("city", super.getNonBlankFieldValue(pHistory.getCity()));
						row.put("state_cd", super.getNonBlankFieldValue(pHistory.getStateCode()));
						row.put("postal", super.getNonBlankFieldValue(pHistory.getPostalCode()));
						row.put("fac_id", super.getNonBlankFieldValue(pHistory.getFacId()));
						detail.add(new HashMap<String, Object>(row));
					}
					phIter.remove();
				}
				
				// update the last activity time for this session
				LoginTimeOutManager.newInstance().updateLastActivityTime();
				
				it.remove(); // used just for memory management.
			}
		} 
		catch (Exception e) 
		{
			// Loading stops here, but the rows gathered so far are kept.
			ExceptionHandler.handleException(e, this.getClass().getName(), false);
		}
		isInitialized = true;
	}

	//---------------------------------------------------------------------  
	@Override
	public Object getFieldValue(JRField field) throws JRException 
	{
		String jrFieldName = field.getName();

		// Reads the row at the cursor set by next(); a field name missing from the map yields
		// null.
		Map<String, Object> row = detail.get(detailCounter);
		return row.get(jrFieldName);
	}

	//---------------------------------------------------------------------  
	@Override
	public boolean next() throws JRException 
	{
		// load the detail rows on first use
		if ( !isInitialized ) 
		{
			detailCounter = -1;
			doQuery();
		}

		if (detail == null)
			return false;

		detailCounter++;

		// With 3 rows, the fourth call moves the cursor to 3 and returns false; with no rows, the
		// first call does.
		if (detailCounter < detail.size())
			return true;
		else
			return false;
	}

}
