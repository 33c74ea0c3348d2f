package org.brinorel.cart.report.beans;

import java.util.List;

/**
 * Holds either a whole category with its question/answer list, or one question code and answer
 * value in a category. Fields the chosen constructor does not set stay null.
 */
public class AbstractionDetailBean {
	
	private String category;
	/**
	 * Raw list. This class does not fix its element type.
	 */
	private List categoryQuesAnsList;
	private String questionCode;
	private String answerValue;

    /**
     * @param category Category of the question
     * @param categoryQuesAnsList question/answer list of the category
     */
    public AbstractionDetailBean(String category, List categoryQuesAnsList) {
        this.category = category;
        this.categoryQuesAnsList = categoryQuesAnsList;
    }
	
	/**
	 * 
	 * @param category category
	 * @param questionCode questionCode
	 * @param answerValue answerValue
	 */
	public AbstractionDetailBean(String category
	        , String questionCode
	        , String answerValue) {
		this.category = category;
		this.questionCode = questionCode;
		this.answerValue = answerValue;
	}    

	/**
	 * @return the category
	 */
	public String getCategory() {
		return category;
	}
	/**
	 * @param category the category to set
	 */
	public void setCategory(String category) {
		this.category = category;
	}
	/**
	 * @return the categoryQuesAnsList
	 */
	public List getCategoryQuesAnsList() {
		// Returns the stored reference, so changes by the caller show up in this bean.
		return categoryQuesAnsList;
	}
	/**
	 * @param categoryQuesAnsList the categoryQuesAnsList to set
	 */
	public void setCategoryQuesAnsList(List categoryQuesAnsList) {
		// Keeps the caller's list itself. Later changes to it are seen here.
		this.categoryQuesAnsList = categoryQuesAnsList;
	}
	/**
	 * 
	 * @return
	 * 			answerValue
	 */
	public String getAnswerValue() {
		return answerValue;
	}
	/**
	 * 
	 * @param answerValue
	 * 						answer value
	 */
	public void setAnswerValue(String answerValue) {
		this.answerValue = answerValue;
	}
	/**
	 * 
	 * @return
	 * 			questionCode
	 */
	public String getQuestionCode() {
		return questionCode;
	}
	/**
	 * 
	 * @param questionCode
	 * 					question code
	 */
	public void setQuestionCode(String questionCode) {
		this.questionCode = questionCode;
	}
}
