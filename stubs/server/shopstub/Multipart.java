// Part of the replacement servers (see StubServers): reads a multipart/form-data body.
package shopstub;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Multipart {
	private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

	/** Text parts become parameters, file parts files, under their field names. */
	static void parse(byte[] body, String contentType, StubServers.Request request) {
		String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "").split(";")[0];
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int start = indexOf(body, delimiter, 0);
		while (start >= 0) {
			int headersStart = start + delimiter.length + 2;
			int next = indexOf(body, delimiter, headersStart);
			if (next < 0 || headersStart > body.length) {
				break;
			}
			byte[] part = Arrays.copyOfRange(body, headersStart, next - 2);
			int split = indexOf(part, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
			if (split >= 0) {
				String headers = new String(part, 0, split, StandardCharsets.UTF_8);
				byte[] content = Arrays.copyOfRange(part, split + 4, part.length);
				Matcher name = NAME.matcher(headers);
				if (name.find()) {
					if (headers.contains("filename=")) {
						request.files.put(name.group(1), content);
					} else {
						request.params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
					}
				}
			}
			start = next;
		}
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
