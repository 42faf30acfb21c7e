// Stand-in for the Facebook SDK's LoginResult: the real SDK works only against Facebook's sign-in and
// share service, so this keeps just the members the app calls.
// The real result carries an access token to ask the Graph API for the profile; this one carries a
// fixed local test profile itself.
package com.facebook.login;

public class LoginResult {

	private final String id = "100000000000001";
	private final String firstName = "Sam";
	private final String lastName = "Tester";
	private final String name = "Sam Tester";
	private final String email = "sam.tester@example.com";
	private final String pictureUrl = "http://images.example/fb/100000000000001.jpg";

	LoginResult() {
	}

	public String getId() {
		return id;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getName() {
		return name;
	}

	public String getEmail() {
		return email;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}
}
