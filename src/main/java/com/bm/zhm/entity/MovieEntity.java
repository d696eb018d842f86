/*
 * Plain holder of three values with no superclass. movieImg is an int rather than a path string,
 * and movieNumber is a String, so the count is kept as text and read back unchanged.
 */
package com.bm.zhm.entity;

/**
 *@Describe: 视频（实体类）
 */
public class MovieEntity {

    private int movieImg; //图片

    private String movieType; //标题

    private String movieNumber; //数量

    public int getMovieImg() {
        return movieImg;
    }

    public void setMovieImg(int movieImg) {
        this.movieImg = movieImg;
    }

    public String getMovieType() {
        return movieType;
    }

    public void setMovieType(String movieType) {
        this.movieType = movieType;
    }

    public String getMovieNumber() {
        return movieNumber;
    }

    public void setMovieNumber(String movieNumber) {
        this.movieNumber = movieNumber;
    }
}
