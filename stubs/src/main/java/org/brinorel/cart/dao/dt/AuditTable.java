// Stand-in for the host's CART data layer: one audit trail entry, table audit_table.
package org.brinorel.cart.dao.dt;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "audit_table")
public class AuditTable implements Comparable<AuditTable> {

	@Id
	private String id;
	/** The changed table: assessment, patient, provider or users. */
	@Column(name = "at_table")
	private String atTable;
	@Column(name = "at_table_key")
	private String atTableKey;
	/** I (insert), U (update) or D (delete). */
	@Column(name = "at_event")
	private String atEvent;
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "at_updated_date")
	private Date atUpdatedDate;
	@Column(name = "at_updated_user")
	private String atUpdatedUser;

	public String getAtTableKey() {
		return atTableKey;
	}

	public String getAtEvent() {
		return atEvent;
	}

	public Date getAtUpdatedDate() {
		return atUpdatedDate;
	}

	public String getAtUpdatedUser() {
		return atUpdatedUser;
	}

	/** By update date (unknown dates first), then id. */
	@Override
	public int compareTo(AuditTable o) {
		int result = compare(atUpdatedDate, o.atUpdatedDate);
		return result != 0 ? result : compare(id, o.id);
	}

	private static <C extends Comparable<? super C>> int compare(C a, C b) {
		if (a == null || b == null) {
			return a == b ? 0 : a == null ? -1 : 1;
		}
		return a.compareTo(b);
	}
}
