// Stand-in for the host's CART data layer: one answer of an assessment item, table answer.
package org.brinorel.cart.dao.dt;

import java.util.Comparator;
import java.util.concurrent.atomic.AtomicLong;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "answer")
public class Answer implements Comparable<Answer> {

	private static final AtomicLong INSTANCES = new AtomicLong();
	private static final Comparator<Answer> ORDER = Comparator
			.comparing((Answer a) -> a.questionCode, Comparator.nullsFirst(Comparator.<String>naturalOrder()))
			.thenComparing(a -> a.rowId, Comparator.nullsFirst(Comparator.<Integer>naturalOrder()))
			.thenComparing(a -> a.name, Comparator.nullsFirst(Comparator.<String>naturalOrder()))
			.thenComparing(a -> a.id, Comparator.nullsFirst(Comparator.<Long>naturalOrder()))
			.thenComparingLong(a -> a.instance);

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;
	@Column(name = "question_code")
	private String questionCode;
	@Column(name = "parent_question_code")
	private String parentQuestionCode;
	private String name;
	private String description;
	@Column(name = "row_id")
	private Integer rowId;
	/** Creation order, the last tie-breaker: two distinct instances never compare equal. */
	private final transient long instance = INSTANCES.incrementAndGet();

	public Long getId() {
		return id;
	}

	public String getQuestionCode() {
		return questionCode;
	}

	public void setQuestionCode(String questionCode) {
		this.questionCode = questionCode;
	}

	public String getParentQuestionCode() {
		return parentQuestionCode;
	}

	public void setParentQuestionCode(String parentQuestionCode) {
		this.parentQuestionCode = parentQuestionCode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setRowId(int rowId) {
		this.rowId = rowId;
	}

	/** By question code, row id, name, id, then creation order. */
	@Override
	public int compareTo(Answer o) {
		return this == o ? 0 : ORDER.compare(this, o);
	}
}
