/*
 * Sends text, map and object messages to a queue and a topic through the producer service, then
 * checks that a listener printed each payload to standard output. While sending, System.out is
 * swapped for an in-memory UTF-8 stream. The test polls that buffer until every expected string
 * appears or about ten seconds pass, and it restores the real stream in a finally block.
 */
package com.valvotor.itc.manager.support.impl;

import static org.junit.Assert.assertTrue;

import com.valvotor.itc.AbstractItcContextTest;
import com.valvotor.itc.manager.support.ProducerService;
import com.valvotor.itc.util.ProduceType;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jms.listener.DefaultMessageListenerContainer;

/**
 * JMS：队列与主题消息经监听器交给 ConsumerService，转换后打印
 */
public class ProducerServiceImplTest extends AbstractItcContextTest {

	@Autowired
	private ProducerService producerService;

	@Autowired
	@Qualifier("topicListenerContainer")
	private DefaultMessageListenerContainer topicListenerContainer;

	@Test
	public void eachKindReachesTheQueueAndTheTopicListener() throws Exception {
		// A non-durable topic subscriber only gets messages published after it subscribes. The
		// loop therefore waits up to 100 × 100 ms for the topic container to register before
		// anything is sent.
		for (int i = 0; i < 100 && !topicListenerContainer.isRegisteredWithDestination(); i++) {
			Thread.sleep(100);
		}
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream out = System.out;
		// Autoflush pushes each println into the buffer at once, so the polling loop sees output
		// as soon as it is printed.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			producerService.sendTextMessage("itc.queue", "queue text", ProduceType.QUEUE);
			producerService.sendTextMessage("itc.topic", "topic text", ProduceType.TOPIC);
			producerService.sendMapMessage("itc.queue", Collections.<String, Object>singletonMap("kind", "queue map"), ProduceType.QUEUE);
			producerService.sendMapMessage("itc.topic", Collections.<String, Object>singletonMap("kind", "topic map"), ProduceType.TOPIC);
			producerService.sendObjectMessage("itc.queue", new ArrayList<String>(Arrays.asList("queue object")), ProduceType.QUEUE);
			producerService.sendObjectMessage("itc.topic", new ArrayList<String>(Arrays.asList("topic object")), ProduceType.TOPIC);
			// These are the payloads' toString forms: a singleton map prints as {kind=...} and a
			// one-element list as [...].
			String[] expected = { "queue text", "topic text", "{kind=queue map}", "{kind=topic map}", "[queue object]", "[topic object]" };
			for (int i = 0; i < 100 && !allPrinted(printed, expected); i++) {
				Thread.sleep(100);
			}
			// The printed buffer is the failure message, so a failure shows what actually arrived.
			assertTrue(printed.toString("UTF-8"), allPrinted(printed, expected));
		} finally {
			// Restoring in finally keeps later tests printing to the console even if this one
			// fails or times out.
			System.setOut(out);
		}
	}

	/**
	 * Returns false at the first expected string not yet present. The order of lines in the output
	 * is not checked.
	 */
	private static boolean allPrinted(ByteArrayOutputStream printed, String[] expected) throws Exception {
		String text = printed.toString("UTF-8");
		for (String line : expected) {
			if (!text.contains(line)) {
				return false;
			}
		}
		return true;
	}
}
