/*
 * Builds the rows of a JasperReports event-tracking report for user records. The first next()
 * reads audit entries for the "users" table within the date range. Each audited id is then looked
 * up in the current user table and in the user history table, and every match becomes a map
 * carrying the audit fields plus "user_id". next() then advances a cursor over these maps, and
 * getFieldValue() reads the current one by field name. All state is per instance and loads once.
 */
package com.eldano.jraven.report.jreports.jrimpl.eventtracking;

import com.eldano.jraven.dao.UserHistoryDAO;
import com.eldano.jraven.dao.dt.UserHistory;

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
import org.brinorel.cart.dao.UserDAO;
import org.brinorel.cart.dao.dt.AuditTable;
import org.brinorel.cart.dao.dt.User;
import org.brinorel.cart.exception.ExceptionHandler;
import org.brinorel.qms.hibernate.dao.CriteriaQuery;
import org.brinorel.qms.hibernate.dao.Order;
import org.brinorel.qms.security.ui.timeout.LoginTimeOutManager;

public class EventTrackingUserJRDataSource extends AbstractEventTracking implements JRDataSource 
{
	
	private Map<String, String> reportMap = null;
	private List<Map<String, Object>> detail = null;
	/**
	 * Index of the current row; -1 means before the first row.
	 */
	private int detailCounter = -1;
	/**
	 * Set even when loading fails, so a second query is never attempted.
	 */
	private boolean isInitialized = false;
	
	//---------------------------------------------------------------------  
	public EventTrackingUserJRDataSource(final Map<String, String> reportMap) 
	{
		this.reportMap =  reportMap;
	}

	//---------------------------------------------------------------------  
	private void doQuery() 
	{
		// Created before the try so that failures still leave an empty list and next() returns
		// false.
		detail = new ArrayList<Map<String, Object>>();
		try 
		{
			CriteriaQuery cq = null;
			String strStartDate = reportMap.get("start_date");
			String strEndDate = reportMap.get("end_date");
			
			Date startDate = getStartDate(strStartDate);
			Date endDate = getEndDate(strEndDate);
			
			cq = new CriteriaQuery();
			// Selects user audit entries updated between the two dates inclusive, in ascending
			// date order.
			cq.add(Restrictions.eq("atTable", "users"));
			cq.add(Restrictions.ge("atUpdatedDate", startDate));
			cq.add(Restrictions.le("atUpdatedDate", endDate));
			cq.add(Order.asc("atUpdatedDate"));
			
			AuditTableDAO atDao = new AuditTableDAO();
			UserDAO uDao= new UserDAO();
			UserHistoryDAO uhDao = new UserHistoryDAO();
			List<AuditTable> atList = atDao.find(cq);

			AuditTable at = null;
			Map<String, Object> row = null;
			List<User> uList = null;
			User user = null;
			
			List<UserHistory> uhList = null;
			UserHistory userHistory = null;
			
			for ( ListIterator<AuditTable> it = atList.listIterator(); it.hasNext(); ) {
				at = it.next();
				
				// The shared part of every row built for this audit entry; "user_id" is written
				// over it for each match.
				row = new HashMap<String, Object>();
				row.put("event", super.getAtEvent(at.getAtEvent()));
				row.put("event_name", "User");
				row.put("at_updated_date", at.getAtUpdatedDate());
				row.put("at_updated_user", at.getAtUpdatedUser());

				cq = new CriteriaQuery();
				// The same criteria object is used for both the current and the history lookup.
				cq.add(Restrictions.eq("id", at.getAtTableKey()));
				uList = uDao.find(cq);
				for (ListIterator<User> uIter = uList.listIterator(); uIter.hasNext();)
				{
					userHistory = null;
					user = uIter.next();
					if ( user != null )
					{
						row.put("user_id", super.getNonBlankFieldValue(user.getId()));
						// Copied because row is changed by the next match; without the copy, every
						// row for this entry would show the last id.
						detail.add(new HashMap<String, Object>(row));
					}
					uIter.remove();
				}
				
				uhList = uhDao.find(cq);
				for (ListIterator<UserHistory> uhIter = uhList.listIterator(); uhIter.hasNext();)
				{
					user = null;
					userHistory = uhIter.next();
					if ( userHistory != null )
					{
						row.put("user_id", super.getNonBlankFieldValue(userHistory.getId()));
						detail.add(new HashMap<String, Object>(row));
					}
					uhIter.remove();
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

		// Reads the row at the cursor set by next(); an unknown field name gives null.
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

		// With 2 rows, the third call moves the cursor to 2 and returns false.
		if (detailCounter < detail.size())
			return true;
		else
			return false;
	}
}
