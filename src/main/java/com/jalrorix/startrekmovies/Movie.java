/*
 * One row of the Movie table; getMovies fills only Id and Title.
 */
package com.jalrorix.startrekmovies;

public class Movie 
{
	public Integer Id;
	public String Title;
	public String Subtitle;
	public String Director;
	public String Producer;
	public String Date;
	public String Resume;
	public String Wikipedia;

	public Integer Length;
	public Integer Budget;
	public Integer BoxOffice;
}
