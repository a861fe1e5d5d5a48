/*
 * Collects each mention matched in a comment text as a Mention.
 */
package com.daltaro.model;

import com.daltaro.AppUtil;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;

public class Mention$MentionFactory
{

    public static Set<Mention> extractPersistableMentionsFromComment(final String comment)
    {
        Set<Mention> mentions = new HashSet<>();

        Matcher matcher = AppUtil.findMentions(comment);

        while (matcher.find())
        {
            String persistableMention = matcher.group();
            String userId = matcher.group(1);
            String userName = matcher.group(2);
            // Group 1 supplies the id and group 2 the name. Mention equality uses only the name,
            // so the set drops a repeated name even when its id differs.
            mentions.add(new Mention(userId, persistableMention, userName));
        }

        return mentions;
    }
}
