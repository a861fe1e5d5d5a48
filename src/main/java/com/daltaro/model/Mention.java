/*
 * Represents a user mention in two text forms: a stored form that embeds the user id and name, and
 * a shown form that puts the name between zero-width spaces. One constructor builds both forms
 * from a user. The other takes the stored form as given and derives only the shown form. Equality
 * and hashing use the shown form alone.
 */
package com.daltaro.model;

public class Mention
{
    private String mPersistableMentionFormat;
    private String mDisplayableMentionFormat;
    private String mUserId;

    public Mention(final com.daltaro.model.festival.User user)
    {
        mUserId = user.getId();
        mPersistableMentionFormat = createPersistableMentionFormat(user);
        mDisplayableMentionFormat = createDisplayableMentionFormat(user.getName());
    }

    /**
     * Keeps the persistable string exactly as passed and does not rebuild it from userId and
     * userName, so the three values can disagree.
     */
    public Mention(final String userId, final String persistableMentionFormat, final String userName)
    {
        mUserId = userId;
        mPersistableMentionFormat = persistableMentionFormat;
        mDisplayableMentionFormat = createDisplayableMentionFormat(userName);
    }

    private String createDisplayableMentionFormat(final String userName)
    {
        // For the name Ana this gives a zero-width space, Ana, then a zero-width space. A null
        // name becomes the text null between the markers, so this field is never null and equals
        // and hashCode cannot fail on it.
        return "\u200b" + userName + "\u200b";
    }

    private String createPersistableMentionFormat(final com.daltaro.model.festival.User user)
    {
        // For id 42 and name Ana this gives @{42:Ana}.
        return "@{" + user.getId() + ":" + user.getName() + "}";
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        Mention mention = (Mention) o;

        return mDisplayableMentionFormat.equals(mention.mDisplayableMentionFormat);

    }

    public String getDisplayableMentionFormat()
    {
        return mDisplayableMentionFormat;
    }

    public String getPersistableMentionFormat()
    {
        return mPersistableMentionFormat;
    }

    public String getUserId()
    {
        return mUserId;
    }

    /**
     * Hashes on the displayed form, the same field that equals compares.
     */
    @Override
    public int hashCode()
    {
        return mDisplayableMentionFormat.hashCode();
    }

    /**
     * Changing the id does not change its hash code.
     */
    public void setUserId(final String userId)
    {
        mUserId = userId;
    }

    @Override
    public String toString()
    {
        return "Mention{" +
                "userId='" + mUserId + '\'' +
                ", persistableMention='" + mPersistableMentionFormat + '\'' +
                ", displayableMention='" + mDisplayableMentionFormat + '\'' +
                '}';
    }
}
