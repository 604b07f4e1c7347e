/*
 * Holds the English help text for each default contact group, one constant per group, and returns
 * it through getContactGroupInfo. Each constant takes its name from a constant in
 * ContactGroupNamesDefault and ContactGroupNamesENDefault, with _INFO added. All three enums list
 * their 16 groups in the same order, so a group has the same ordinal in each. The texts lead the
 * user through the groups in sequence and say when to move a contact on and how often that group's
 * contacts should be notified. Those periods exist only as prose: no field in this enum stores or
 * computes them.
 */
package contact.reminder.room.entities.contactGroup;

/**
 * Declaration order sets ordinal() and the order of values(). Inserting or reordering a constant
 * shifts every later ordinal, so keep this list in the same order as the two name enums for any
 * code that pairs them by position.
 */
public enum ContactGroupInfosENDefault {
	/**
	 * Entry group of the sequence. Before a contact moves to the first-contact group, the text
	 * asks for a link and a note. It states a period of 1 day plus or minus 4 hours, which is a
	 * window of 20 to 28 hours. Tab names quoted inside these texts are plain literals with no tie
	 * to the name enums, so renaming a group leaves them unchanged.
	 */
	BASE_STRANGERS_INFO("Bring in here people who you don't know very well and who don't know you. Add here people to whom you have contact on the phone or from social media and who may associate you, but have not spoken to them for a long or very long time. \n" +
			"Complete the field that will allow you to associate who it is, for example, paste a link to the profile from the social network of this person. \n\n" +
			"It will be a list of people that will never end, because you can always easily supplement this group of contacts, e.g. when you meet someone and seem likeable or you just remember someone. \n" +
			"Systematic work consists in entering a fixed number of people into this tab every day that the database will never end, so do not hesitate whether the next person you enter will be interested in the offer and add contacts systematically (eg 5 every day). \n\n" +
			"Before you move the person to the next tab (* FIRST CONTACT *): \n" +
			"1) Make sure you add a \" link \", so you can contact this person at any time. \n" +
			"2) You have filled in the \" note \"field (enter here where you have contact to this person, e.g. internet, from the xxx command, from a business card, from school, etc.). \n\n" +
			"Associations to facilitate database completion: \n" +
			"- friends with whom you haven't contacted for a long time and you don't know the phone number \n" +
			"- sellers you bought something from, \n" +
			"- lady, gentleman from the shop, \n" +
			"- parents of your children's friends \n" +
			"- real estate agent, \n" +
			"- architect, \n" +
			"- artist, \n" +
			"- insurer, \n" +
			"- banker, \n" +
			"- accountant, \n" +
			"- construction worker, \n" +
			"- dietitian, \n" +
			"- electrician, \n" +
			"- physiotherapist, \n" +
			"- hairdresser, \n" +
			"- beautician, \n" +
			"- teacher, \n" +
			"- dentist, \n" +
			"- neighbor, \n" +
			"- schedule, \n" +
			"- waiter, \n" +
			"- driver, \n" +
			"- cook, \n" +
			"- doctor, \n" +
			"- nanny, \n" +
			"- security guard, \n" +
			"- nurse, \n" +
			"- lawyer, \n" +
			"- developer, \n" +
			"- taxi driver etc \n\n" +
			"Have you exhausted all possibilities of finding contacts from memory? \n" +
			"But you still have at your disposal: \n" +
			"- social media - you copy the profile address and paste it as a contact, \n" +
			"- search engines, \n" +
			"- company databases. \n\n" +
			"You should not be afraid that there will be a shortage of people who may be interested in your offer. Ask yourself how many wonderful people you do not know yet, how many people you can help. Meeting new people is wonderful, you did not know your partner in the past / partner, and now she may be the closest person. \n\n" +
			"Each contact in this tab has a notification every 1 day (+ -) 4 hours. \n" +
			"This is to remind you that the contact database should be constantly built. \n" +
			"Once it becomes a habit, you can turn off notifications for this group. \n\n" +
			"It's best to plan this activity for each day in the\" Calendar \"tab and name it ->\" Database creation \". \n" +
			"The time needed to find and add 5-10 new people should not be longer than 5 minutes! Therefore, do not hesitate, just act. It is the actions performed that bring you closer to your goal, not meditation. \n"
			),
	/**
	 * Gives a six-step pattern for an opening message and two examples. The markers (1) to (5) in
	 * the examples point back to the numbered steps. The stated period is 14 days plus or minus 4
	 * hours, and the text allows deleting a contact that has not replied for two weeks.
	 */
	FIRST_CONTACT_INFO("FIRST CONTACT = FIRST IMPRESSION \n\n" +
			"Transfer here a person from the\" Baza \"group, that is, one that you do not know yet and who do not know you, but to whom you already have contact and know where you got him from. \n\n" +
			"The goal is to make a good first impression and establish a conversation through any communication channel. Note that meeting people in person builds good relationships much faster than online. \n\n" +
			"To make a good impression, take care of your own appearance. Remember, the first impression can only be made once. Therefore, take a look in the mirror and review your own Internet profile before establishing communication. Your profile is your business card, so it is important what it looks like. Ask * support * to check your profile. \n\n" +
			"First communication diagram: \n" +
			"1. Say hello, name this person. \n" +
			"2. Find out what you like about this person and give it as a compliment. \n" +
			"3. Say (write) where you know each other from, where have you seen each other. \n" +
			"4. Say (write) why you are contacting. \n" +
			"5. Ask a question that your interlocutor probably knows the answer to. \n" +
			"6. Wait for a reply. \n\n" +
			"Example: \n" +
			"Hi Gosia, Grzegorz from here (1) \n" +
			"I saw a great picture on your profile, one with a cat (2) \n" +
			"the portal displayed it to me (3) \n" +
			"so I decided to ask (4): \n" +
			"Are cats your passion? (5) \n\n" +
			"or: \n" +
			"Hi Paul, (1) \n" +
			"You have a great profile picture, (2) \n" +
			"The portal showed me your profile when I looked at proposed friends (3) \n" +
			"and decided to ask (4): \n" +
			"what do you do? (5) \n\n" +
			"Remember not to lie to anyone and always refer to something you really like. \n\n" +
			"The purpose of this action is to move the person to the * DIFFERENT FRIENDS * tab, i.e. to continue the conversation, because not everyone will answer if you work online. \n" +
			"If you typed on messenger and the person doesn't reply, don't worry, sometimes messages don't show up in the root folder only in\" other \"and they just might not be visible to the recipient so easily. \n\n" +
			"Each contact in this tab has a notification every 14 days (+ -) 4 hours. \n" +
			"If someone has not responded for 2 weeks, you can delete this contact at this stage. If he does, you can re-enter this contact. \n" +
			"Don't send me more questions about whether it has come, why doesn't he reply, etc. If he did, move to * RELATIONSHIP WARMER * and continue the conversation. \n"
			),
	/**
	 * Period of 14 days plus or minus 2 days, which is 12 to 16 days. Once the person's needs are
	 * known, the text sends them on to one of two later groups. Every line after the first begins
	 * with a space, and that space is part of the returned text.
	 */
	WARMING_RELATIONSHIP_INFO("Enter or move from the previous tab people who already know who you are, you also know who they are. Continue the conversation that you started earlier to warm up your relationship. You can also enter people you know but haven't spoken to for a long time. \n \n" +
			" What are we talking about? \n" +
			" - about the place of residence, \n" +
			" - about work, \n" +
			" - about free time, \n" +
			" - normal, nice conversation. \n \n" +
			" Each contact from this tab has a notification every 14 days (+ -) 2 days, so that you remember to keep in touch. \n \n" +
			" Purpose: IDENTIFYING NEEDS AND PROBLEMS. \n" +
			" Warming the relationship. When you have a good conversation and you know the needs of this person, at the right moment move the person to the * ASK A QUESTION * or * CLOSE FRIENDS * tab. \n"
			),
	/**
	 * Period of 12 days plus or minus 2 days, which is 10 to 14 days. To belong here, the text
	 * asks for at least 10 earlier contacts and monthly contact, and it points forward to the
	 * ask-question group.
	 */
	CLOSE_FRIENDS_INFO("You move or enter people with whom you have at least 10 contacts, you have contact every month, you like them and they like you, you have mutual friends. You relate to what you know about the person and are looking for needs and important aspects of life (e.g. no time, no money, no social contact, personal development or health) for which you have solutions. \n\n" +
			"Purpose: to fill in the needs, problems in details about the contact and all other information that may be relevant. In your notes, write down what you talked about, so that you have something to relate to in subsequent interviews and that these people know that you remember what is important to them. \n\n" +
			"Have normal conversations to strengthen relationships. To move on, be sure the relationship is warm enough that the person will agree not to the meeting or presentation without any problem. \n\n" +
			"Each contact in this tab has a notification every 12 days (+ -) 2 days, \n\n" +
			"Make sure you are ready to move the person to the tab * ASK A QUESTION * \n"
			),
	/**
	 * Period of 15 days plus or minus 3 days, which is 12 to 18 days. The text ties moving on to
	 * agreeing a date with the person it marks as support.
	 */
	FRIENDS_AND_FAMILY_INFO("Enter all family members and friends. \n" +
			" You can certainly reach this group of people with information at any time, but remember, everyone has their own idea. It is good to ask this group for opinions on this topic. However, if you are not in this business for a long time, it is best to ask * Support * to do it together with a supporter. \n" +
			" It is important that someone talks well who knows the answers to all questions well and that you have the best possible relationship with your loved ones. It is less important whether they love it as much as you do. \n" +
			" Each contact from this tab has a notification every 15 days (+ -) 3 days, \n" +
			" \n" +
			" PURPOSE: Make sure that you are ready to move the person to the * ASK A QUESTION * tab, that is, when you agree with * SUPPORT * on what date he can help you. \n"
			),
	/**
	 * The longest text and the branching point of the sequence. A negative answer sends the
	 * contact to the closed group, and an arranged meeting sends them to the presentation group.
	 * Unlike the groups before it, this text states no notification period.
	 */
	ASK_QUESTION_INFO("This is a key tab in the whole process because only when you know the person, warm up the relationship, know their needs or problems they are struggling with, and they know you, can you ask a key question in a nice way. This stage means that you can earn. Mathematics always works, After a month, check how many people you asked whether it was open, how many people were closed, how many open, and how many people finally joined. Unfortunately, statistics like large numbers and it may happen that the first 10-20 people will not be interested at all, and only the next ones will be interested. \n\n" +
			"Note that you can ask a lot of your friends and family because you have a good relationship with them. However, you should meet new people so that you always have a few new friends a day to ask. The question is: \n\n" +
			"Would you be open to get to know the product, the possibility of earning money, the possibility of development? You adjust the question to the person and their needs. \n" +
			"If not, it's okay, you just thought you'd ask. \n" +
			"You can do the presentation in person, if you already know, or send it electronically, if you have such a version. Do not send it immediately, without prior arrangement, but only on the agreed date. \n\n" +
			"Example: \n" +
			"- Hi Gosia, I thought about you, because you said recently that you have a problem with ..xxx ... \n" +
			"Would you be curious what the options are to solve this problem? \n" +
			"If not, that's fine, I thought I would ask. \n" +
			"- What's the project? \n" +
			"- This is visual and nothing to describe. When will you find 20 minutes to see it? \n" +
			"- Returns the date, time. \n" +
			"- We have an appointment well. You confirm the date, time. \n\n" +
			"YOU HAVE AN ARRANGED PRESENTATION :). \n" +
			"If you're starting out, call the person on the * SUPPORT * tab and he will happily tell you what to do next. \n\n" +
			"Do not ask strangers this question: Imagine that you are walking down the street and someone accosts you and says that he has a great deal for you :). Have you met such people? I did. And I will say that I haven't used it yet, unless I actually needed it. it's very difficult to accidentally hit someone else's need. It is much better to get to know the person in advance and come up with a solution. \n\n" +
			"If the person is not interested in learning about the offer, move to * CLOSED * and be sure to continue the conversation. \n" +
			"If you have made an appointment, save it to the calendar and move it to the group * PRESENTATION *\n"
			),
	/**
	 * Period of 60 days plus or minus 10 days, which is 50 to 70 days. This is the longest finite
	 * period among these texts.
	 */
	CLOSED_CONTACTS_INFO("You will move here people who responded negatively to the question about the possibility of presentation and do not know your offer. However, you should not stop keeping in touch with them. Send, birthday wishes, contact them at least once every 2 months, unless they were people who you know and are in more frequent contact. \n\n" +
			"Purpose: to sustain the relationship. \n" +
			"Each contact from this tab has a notification every 60 days (+ -) 10 days \n"
			),
	/**
	 * The period is given in hours: 24 plus or minus 2, which is 22 to 26 hours. The text names
	 * three possible next groups, chosen by how the presentation went.
	 */
	PREARRANGED_PRESENTATION_INFO("Save the appointment in the calendar and add an additional notification. \n \n" +
			" Depending on the mileage, transfer the person to * AFTER PRESENTATION * or * CUSTOMERS * or * NEW PARTNER * \n" +
			" Each contact from this tab has a notification every 24 hours (+ -) 2 hours, which reminds you to prepare for the conversation. \n"
			),
	/**
	 * Period of 30 days plus or minus 5 days, which is 25 to 35 days. The text names no next group
	 * to move these contacts to.
	 */
	AFTER_PRESENTATION_INFO("Bring all the people who saw the presentation here, but it is not yet time for them to be interested in it. \n" +
			" Remember, life is changeable. It is possible that even in a year or two, some of these people will join the team. And they will definitely watch how you are doing, so don't worry, keep in touch. \n" +
			" Speak up, make wishes, ask them, be nice. Don't persuade them to do anything. \n" +
			" \n" +
			" Each contact from this tab is set to be notified every 30 days (+ -) 5 days. \n"
			),
	/**
	 * Period of 7 days plus or minus 1 day, which is 6 to 8 days. The text asks for a follow-up
	 * once the order has arrived.
	 */
	CLIENTS_INFO("When the client receives the order, be sure to contact and ask again what the result is and if everything about the application is understood. \n" +
			" Keep in touch and make him satisfied. Satisfied customers become good partners over time, so keep in touch. \n" +
			" \n" +
			" Each contact from this tab has a notification set every 7 days (+ -) 1 days. \n"
			),
	/**
	 * Period of 1 day plus or minus 2 hours, which is 22 to 26 hours. That is the same base as the
	 * entry group but with half its margin. The text suggests adding extra groups such as day1 and
	 * day2 to track a planned introduction.
	 */
	NEW_PARTNER_INFO("The new partner is a person you need to take special care of. If you have a plan for introducing a new partner day by day, add tabs, e.g. entering day1 day2 etc. so that you know what information the new business partner already has. It's best to plan it together as you will cooperate. Without a plan, it is difficult to achieve a satisfactory result. \n" +
			" Each contact from this tab has a notification every 1 day (+ -) 2 hours. \n"
	),
	/**
	 * Period of 7 days plus or minus 1 day, the same window as for clients.
	 */
	LEADER_INFO("Your leaders are sure to be in constant touch with you and almost like family. However, be sure to call at least once a week. \n" +
			" Each contact from this tab has a notification every 7 days (+ -) 1 day \n"
			),
	/**
	 * This text states no notification period and, unlike most of the others, ends without a
	 * trailing newline.
	 */
	SUPPORT_INFO("Introduce the person who introduced you to the network marketing industry you can count on. If you don't have support, call the company and ask who can help you.\n"
	+"Other names for these people are: sponsor, support, upline."),
	/**
	 * This text has no period and no trailing newline. The group is for the company's own details
	 * rather than for people.
	 */
	COMPANY_INFO("Complete the contact details of the company you are working with so that you can quickly ask a question or place an order. Be professional and have everything at hand."),
	/**
	 * The text marks this as an example group, states that notifications are off, and leaves the
	 * periods for the user to set.
	 */
	EXPERTS_INFO("This is an example group. Maybe you have experts in the company that you can ask about something you don't know. Here you can add contacts to the people you want to have at hand in one place and set your own contact notification periods. " +
			"\n \n" +
			" Every contact from this tab has notifications turned off \n"
	),
	/**
	 * A second example group with notifications stated as off. The text suggests using the contact
	 * name field to describe a frequently used link.
	 */
	LINKS_INFO("This is an example group. \n" +
			" You can add as contact name, describe important links that you use frequently if you work online. \n" +
			" \n" +
			" Every contact from this tab has notifications turned off \n");

	/**
	 * Set once per constant by the constructor and never reassigned. Every constant passes a
	 * literal, so the value is never null.
	 */
	private final String contactGroupInfo;

	/**
	 * Enum constructors are implicitly private and run once per constant while the enum class is
	 * initialised, so each text is built exactly once.
	 */
	ContactGroupInfosENDefault(String contactGroupInfo) {
		this.contactGroupInfo = contactGroupInfo;
	}

	/**
	 * Returns the stored String itself. Strings are immutable, so a caller cannot change the text
	 * held by the constant.
	 */
	public String getContactGroupInfo() {
		return contactGroupInfo;
	}
}
