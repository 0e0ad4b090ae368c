/*
 * Maps one "item" of the "model" list into a required "model_name", optional strings, one int and
 * two nested lists read from "format_es_list" and "other_list", ignoring any unknown children.
 */
package jp.co.solnevan.android.rikunabi.dto.response.company;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="item", strict=false)
public class CompanyModelItemDto implements Serializable{

	private static final long serialVersionUID = 1L;
	
	/**
	 * The only required element in this class; an item without "model_name" makes Simple XML
	 * reject the whole document.
	 */
	@Element(name="model_name")
	public String modelName;
	
	@Element(name="number", required=false)
	public String number;
	
	@Element(name="number_last", required=false)
	public String numberLast;
	
	@Element(name="time_entry", required=false)
	public String timeEntry;
	
	@Element(name="time_seminar", required=false)
	public String timeSeminar;
	
	@Element(name="time_es", required=false)
	public String timeEs;
	
	@Element(name="time_interview", required=false)
	public String timeInterview;
	
	@Element(name="time_decision", required=false)
	public String timeDecision;
	
	/**
	 * Primitive, so an absent "salary_first" leaves 0 rather than null, while a non-numeric value
	 * makes parsing fail.
	 */
	@Element(name="salary_first", required=false)
	public int salaryFirst;
	
	@Element(name="salary_model", required=false)
	public String salaryModel;
	
	/**
	 * Null when the element is missing; when present, its entries are reached through
	 * formatEsList.formatEsList, which may itself be null.
	 */
	@Element(name="format_es_list", required=false)
	public CompanyModelFormatEsListDto formatEsList;
	
	@Element(name="other_list", required=false)
	public CompanyModelOtherListDto modelOtherList;
}
