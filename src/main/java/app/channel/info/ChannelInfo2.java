package app.channel.info;

/**
 * One content channel as a channel registry holds it under its key.
 */
public class ChannelInfo2 {
}
