/*
 * Holds a poll that is being created, filled in field by field through its setters and read back
 * through its getters. It has no JSON mapping, so every field stays null until it is set.
 */
package com.daltaro.model;

import java.util.Date;

/**
 * A poll to be created: the question, the two answer labels and the local paths of the two
 * answer media files. Description and expiry are optional.
 */
public class PollUpload extends Entity
{
    /**
     * Keep this value fixed: Java serialization rejects a stored instance whose serialVersionUID
     * differs, throwing InvalidClassException.
     */
    private static final long serialVersionUID = 5169034571925436083L;

    private String name;
    private String question;
    private String description;
    private Date expiresAt;
    /**
     * Each answer is a label plus a media string, kept in parallel fields for answer 1 and answer
     * 2.
     */
    private String answer1Label;
    private String answer1Media;
    private String answer2Label;
    private String answer2Media;

    public String getAnswer1Label()
    {
        return answer1Label;
    }

    public String getAnswer1Media()
    {
        return answer1Media;
    }

    public String getAnswer2Label()
    {
        return answer2Label;
    }

    public String getAnswer2Media()
    {
        return answer2Media;
    }

    public String getDescription()
    {
        return description;
    }

    public Date getExpiresAt()
    {
        return expiresAt;
    }

    public String getName()
    {
        return name;
    }

    public String getQuestion()
    {
        return question;
    }

    /**
     * The setters do no checks, so null or empty values are stored as given.
     */
    public void setAnswer1Label(String answer1Label)
    {
        this.answer1Label = answer1Label;
    }

    public void setAnswer1Media(String answer1Media)
    {
        this.answer1Media = answer1Media;
    }

    public void setAnswer2Label(String answer2Label)
    {
        this.answer2Label = answer2Label;
    }

    public void setAnswer2Media(String answer2Media)
    {
        this.answer2Media = answer2Media;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setQuestion(String question)
    {
        this.question = question;
    }
}
